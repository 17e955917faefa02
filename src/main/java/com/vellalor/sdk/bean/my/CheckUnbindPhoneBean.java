package com.vellalor.sdk.bean.my;

public class CheckUnbindPhoneBean {
    public String checkToken;
}
