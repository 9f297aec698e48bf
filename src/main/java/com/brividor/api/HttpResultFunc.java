package com.brividor.api;

import com.brividor.bean.HttpResult;

import rx.functions.Func1;

/**
 * 取出 HttpResult 的 info；result 不为 1 时抛出 ApiException，交给 onError 处理。
 */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {

    @Override
    public T call(HttpResult<T> httpResult) {
        // Only 1 counts as success; any other value throws, and info is never returned.
        if (httpResult.getResult() != 1) {
            throw new ApiException(httpResult);
        }
        return httpResult.getInfo();
    }
}
