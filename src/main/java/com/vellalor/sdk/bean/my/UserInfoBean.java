package com.vellalor.sdk.bean.my;

public class UserInfoBean {
    public String username;
    public String phone;
}
