package com.vellalor.sdk.bean.pay;

/**
 * 平台下单的返回：各支付方式的支付地址
 */
public class PayBean {
    public String orderId;
    /** 1 为订单已支付 */
    public int payStatus;
    public Param xjZFParam;
    public Param xdh5Param;
    public Param kdsmParam;
    public Param wxsmParam;
    public Param smParam;
    public Param wxpayh5;
    public Param alipayParam;

    public static class Param {
        public String mwebUrl;
        public String referer;
    }
}
