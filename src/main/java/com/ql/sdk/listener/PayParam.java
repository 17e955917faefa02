package com.ql.sdk.listener;

import java.math.BigDecimal;

public class PayParam {
    public String roleId = ""; //角色id
    public String roleName = ""; //角色名
    public String roleLevel = ""; //角色等级
    public String money = ""; //付款金额, 单位元
    public String serverid = ""; //区服id
    public String productName = ""; //商品名称
    public String productDesc = "";//商品描述
    public String attach = ""; //联运用户登录返回字段
    public String serverName = ""; //区服名
    public String power = "0"; //充值平台币面额
    public String ext = "1"; //是否是用联运账号调起的充值,1是渠道,2是平台


    /**
     * 充值金额，单位是分
     */
    public int getMoneyIntByFen() {
       // Converts yuan to fen. For example, "12.34" gives 1234, and intValue truncates fractions
       // of a fen, so "0.015" gives 1. money must hold decimal text or BigDecimal throws.
       return new BigDecimal(money).multiply(new BigDecimal(100)).intValue();
    }
}
