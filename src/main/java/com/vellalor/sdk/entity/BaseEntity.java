package com.vellalor.sdk.entity;

public class BaseEntity {
    public int code;
    public String msg;
    public String time;
    public Object data;
    public Integer total;
    public Integer offset;
}
