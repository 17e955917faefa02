package com.vellalor.sdk.bean.pay;

public class PayTypeEntity {
    public String payType;
    public String payName;
}
