package com.norriria.proxy;

public class ProxyError {
    public int code;
    public String msg = "";
}
