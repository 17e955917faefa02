package com.vellalor.sdk.mvp.Iface;

import android.content.Context;

import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.vellalor.sdk.listener.OnExitListener;
import com.vellalor.sdk.listener.OnLoginListener;
import com.vellalor.sdk.listener.OnLogoutListener;
import com.vellalor.sdk.listener.OnPayResultListenter;

/**
 * SDkManager 所调用的平台功能
 */
public interface ISDKManagerPresenter {

    void init(Context context);

    void showLogin(Context context, OnLoginListener listener);

    void setUserLogoutListener(OnLogoutListener listener);

    void logout(Context context);

    void exit(Context context, OnExitListener listener);

    void initFloatView(Context context);

    void showFloatView(Context context);

    void hideFloatView();

    void removeFloatView();

    void showPay(Context context, double money, String roleId, String roleName, String roleLevel, String serverId,
                 String productName, String attach, String serverName, OnPayResultListenter listener);

    void recycle(Context context);

    void setGameRoleInfo(Context context, String serverId, String serverName, String roleName, String roleId,
                         String balance, String vipLevel, String roleLevel, String partyName, String createTime,
                         int event, OnUploadCallback listener);

    void queryVerifiedInfo(Context context, OnVerifiedInfoCallback listener);
}
