package com.vellalor.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalor.sdk.download.DownloadControl;
import com.vellalor.sdk.listener.OnExitListener;
import com.vellalor.sdk.listener.OnLoginListener;
import com.vellalor.sdk.listener.OnLogoutListener;
import com.vellalor.sdk.listener.OnPayResultListenter;
import com.vellalor.sdk.mvp.Iface.ISDKManagerPresenter;
import com.vellalor.sdk.util.MgLog;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.ql.sdk.utils.MLog;

/**
 * desc   :sdk接口管理
 */
public class SDkManager{


    private ISDKManagerPresenter mManagerPresenter;

    //管理类
    private static SDkManager instance;

    private SDkManager() {
    }

    public static synchronized SDkManager getInstance() {
        MgLog.msg("实例化");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("实例化失败,未在主线程调用");
        }
        if (instance == null) {
            instance = new SDkManager();
        }
        return instance;
    }


    public void init(Context context) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.init(context);

        MLog.msg(4,"HumeSDK hsChannel :"+HumeSDK.getChannel(context));

    }


    /**
     * 游戏、登录、注销、退出
     * @param context
     */
    public void showLogin(Context context,OnLoginListener listener) {


        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }

        AppLogManager.getInstance().init((Activity)context);
        mManagerPresenter.showLogin(context,listener);
    }


    public void setUserLogoutListener(OnLogoutListener listener) {
        mManagerPresenter.setUserLogoutListener(listener);
    }


    public void logout(Context context) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.logout(context);
    }

    public void exit(Context context, OnExitListener listener) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.exit(context,listener);
    }



    /**
     * 初始化悬浮窗
     * @param context
     */
    public void initFloatView(Context context)
    {
        if(mManagerPresenter!=null)
        {
            mManagerPresenter.initFloatView(context);
        }
    }

    /**
     * 显示悬浮窗
     * @param context
     */
    public void showFloatView(Context context)
    {
        if(mManagerPresenter!=null){
            mManagerPresenter.showFloatView(context);
        }

    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloatView()
    {
        if (mManagerPresenter != null)
            mManagerPresenter.hideFloatView();
    }

    /**
     * 删除悬浮窗
     */
    public void removeFloatView() {
        if (mManagerPresenter != null)
            mManagerPresenter.removeFloatView();
    }


    /**
     * 游戏、支付
     * @param context
     */
    public void showPay(Context context, double money,
                        String roleId, String roleName,
                        String roleLevel, String serverId, String serverName,
                        String productName, String attach, OnPayResultListenter payResultListenter) {


        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }

        mManagerPresenter.showPay(context,money,roleId,roleName,roleLevel,serverId,productName,attach,serverName,payResultListenter);
    }

    public void initApplication(Context context)
    {
        OaidManager.getInstance().initOaid(context);

        DownloadControl.getImpl().init(context);
    }


    public void recycle(Context context) {
        if (mManagerPresenter != null)
            mManagerPresenter.recycle(context);
        instance = null;
    }

    /**
     * 设置游戏角色信息
     * @param context 应用程序的Context
     * @param collectType
     * @param serverId 区服id
     * @param serverName 区服名称
     * @param roleLevel 角色等级
     * @param roleId  角色id
     * @param roleName  角色名称
     * @param partyName
     * @param vipLevel VIP等级
     * @param balance balance
     * @param createTime  角色创建时间
     */
    public void setGameRoleInfo(Context context, String serverId, String serverName,
                                String roleName, String roleId, String balance,
                                String vipLevel, String roleLevel, String partyName,
                                String createTime, int collectType, OnUploadCallback listener)
    {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.setGameRoleInfo(context,serverId,serverName,roleName,roleId,balance,vipLevel,roleLevel,partyName,createTime,collectType,listener);
    }

    /**
     * 获取实名、防沉迷信息
     * @param context
     * @param listener
     */
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback listener){
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.queryVerifiedInfo(context, listener);
    }


}
