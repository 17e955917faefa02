package com.vellalor.sdk.listener;

public class LoginResult {
    public String token;
    public String username;
}
