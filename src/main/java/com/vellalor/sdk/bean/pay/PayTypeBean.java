package com.vellalor.sdk.bean.pay;

public class PayTypeBean {
    public String payType;
    public String payName;
}
