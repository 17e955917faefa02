package com.bytedance.ttgame.tob.optional.datalink.api;

/** Stand-in for bytedance GBCommonSDK: the data-link reports; each answers whether it was taken. */
public interface IDataLinkService {
    boolean onGameActive();

    boolean onAccountRegister(String uid);

    boolean onAccountLogin(String uid, long time);

    void onRoleRegister(String uid, String roleId);

    void onRoleLogin(String uid, String roleId, long time);

    void onPay(String userId, String roleId, String orderId, long amount, String goodsId, String goodsName, String goodsDesc);
}
