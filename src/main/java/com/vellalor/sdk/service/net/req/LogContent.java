package com.vellalor.sdk.service.net.req;

public class LogContent {
    public String content;
}
