package com.vellalor.sdk.bean;

public class NotifyBean {
    public String title;
    public String content;
}
