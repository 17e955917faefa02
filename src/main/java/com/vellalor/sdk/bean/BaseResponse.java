package com.vellalor.sdk.bean;

/**
 * 平台接口的统一返回
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public String time;
    public T data;
}
