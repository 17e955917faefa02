package com.norriria.usrcck.model;

import com.norriria.proxy.ProxyPay;

/**
 * 游戏下的订单
 */
public class OrderInfo extends ProxyPay {

    public String getCpOrderID() {
        return cp_order_id;
    }

    public void setCpOrderID(String cpOrderID) {
        cp_order_id = cpOrderID;
    }

    public double getAmount() {
        return order_amount;
    }

    public void setAmount(double amount) {
        order_amount = amount;
    }

    public void setCount(int count) {
        gamecount = count;
    }

    public void setGoodsID(String goodsID) {
        goods_id = goodsID;
    }

    public void setGoodsName(String goodsName) {
        goods_name = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        goods_desc = goodsDesc;
    }
}
