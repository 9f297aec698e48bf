/*
 * HttpResultFunc reads getResult and returns getInfo when it equals 1; any other value throws an
 * ApiException that carries this object.
 */
package com.brividor.bean;

/**
 * 接口返回的统一格式：{"result":int,"info":T,"content":String}
 * result 为 1 表示成功，info 是数据，content 是提示信息。
 */
public class HttpResult<T> {

    public int result;
    public T info;
    public String content;

    public int getResult() {
        return result;
    }

    public T getInfo() {
        return info;
    }

    public String getContent() {
        return content;
    }
}
