package com.vellalor.sdk.bean;

public class PrivacyPolicyBean {
    /** 防沉迷协议 */
    public String preventing;
    public String privacyAgreement;
    public String userAgreement;
}
