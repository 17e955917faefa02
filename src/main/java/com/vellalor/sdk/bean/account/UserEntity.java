package com.vellalor.sdk.bean.account;

public class UserEntity {
    public String username;
    public String password;
}
