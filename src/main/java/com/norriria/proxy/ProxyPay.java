package com.norriria.proxy;

/**
 * 订单
 */
public class ProxyPay {
    protected String cp_order_id;
    protected String goods_id;
    protected String goods_name;
    protected String goods_desc;
    protected String extrasParams;
    protected double order_amount;
    protected int gamecount;
    protected String timestamp;
    protected String sign;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public int getGamecount() {
        return gamecount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
