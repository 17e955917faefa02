package com.vellalor.sdk.bean;

/**
 * 群机器人的返回
 */
public class LogResponse extends BaseResponse<Object> {
    public int errcode;
    public String errmsg;
}
