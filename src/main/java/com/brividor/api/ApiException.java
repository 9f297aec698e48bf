/*
 * Runtime exception whose message is the content of an HttpResult.
 */
package com.brividor.api;

import com.brividor.bean.HttpResult;

/**
 * 自定义异常
 */
public class ApiException extends RuntimeException {


    public ApiException(HttpResult result) {
        super(result.getContent());
    }
}
