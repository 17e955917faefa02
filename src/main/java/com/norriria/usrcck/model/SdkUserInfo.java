package com.norriria.usrcck.model;

public class SdkUserInfo {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
