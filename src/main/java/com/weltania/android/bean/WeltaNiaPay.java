package com.weltania.android.bean;

/**
 * 支付：角色信息加商品信息
 */
public class WeltaNiaPay extends WeltaNiaRole<WeltaNiaPay> {
    /** 游戏服务器订单号 */
    private String orderNum;
    private String productId;
    private String productName;
    private String productDesc;
    private String productCount;
    /** 单位分 */
    private String productPrice;
    private String currencyName;
    private String exchangeRate;

    public String getOrderNum() {
        return orderNum;
    }

    public WeltaNiaPay setOrderNum(String orderNum) {
        this.orderNum = orderNum;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public WeltaNiaPay setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public WeltaNiaPay setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public WeltaNiaPay setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public String getProductCount() {
        return productCount;
    }

    public WeltaNiaPay setProductCount(String productCount) {
        this.productCount = productCount;
        return this;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public WeltaNiaPay setProductPrice(String productPrice) {
        this.productPrice = productPrice;
        return this;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public WeltaNiaPay setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
        return this;
    }

    public WeltaNiaPay setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
        return this;
    }
}
