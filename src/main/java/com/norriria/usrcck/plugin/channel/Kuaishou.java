/*
 * Reports register, role and successful purchase events through TurboAgent. activate initialises
 * TurboAgent from the SDKParams appId and appName plus the channel from BstConfig.getPromotionId.
 * init and loginReport do nothing. Until TurboAgent.init has returned in activate, each report is
 * skipped with a log line, and any exception is caught and logged.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class Kuaishou extends BasePlugin {

    public Kuaishou(SDKParams sdkParams){
        super(sdkParams);
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        try {
            BstLog.e(TAG,"kwaiInit init");
            Class<?> klass = Class.forName("com.kwai.monitor.log.TurboAgent");
            if(klass == null){
                return ;
            }
            // The channel comes from BstConfig at activate time, not from SDKParams.
            String channel = BstConfig.getPromotionId(activity);
            boolean enableLog = BstLog.getDebugMode();
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(activity)
                    .setAppId(sdkParams.appId) //String
                    .setAppName(sdkParams.appName)//String
                    .setAppChannel(channel)//String
                    .setEnableDebug(enableLog)//boolean
                    .build();
            TurboAgent.init(turboConfig);
            // isInit is set only if building the config and TurboAgent.init both return without
            // throwing. Otherwise the catch logs the error and reports stay disabled.
            isInit = true;
            BstLog.e(TAG,"kwaiInit init success appId:" + sdkParams.appId
                    + " -- appName:" + sdkParams.appName
                    + " -- channel:" + channel
                    + " -- enableDebug:" + enableLog);
        }catch (Exception e){
            BstLog.e(TAG,"kwai init error",e);
        }
    }

    @Override
    public void registerReport(String uid, String promotionId) {
        try {
            if(!isInit){
                BstLog.e(TAG,"The registerReport event requires the sdk to be initialized first");
                return ;
            }
            TurboAgent.onRegister();
        }catch (Exception e){
            BstLog.e(TAG,"kwaiRegist error",e);
        }
    }

    @Override
    public void loginReport(String uid) {

    }

    @Override
    public void roleInfoReport(ProxyRole proxyRole) {
        try {
            if(!isInit){
                BstLog.e(TAG,"The roleInfoReport event requires the sdk to be initialized first");
                return ;
            }
            String evenName = proxyRole.getEventname();
            BstLog.e(TAG,"upRoleInfo evenName:" + evenName);
            // An event name containing 创 or 建, or equal to "2", is reported as role creation with
            // the role id. Any other name counts as a level-up. A level of "15" reports 15, while
            // a non-numeric level or a null event name throws, and the catch only logs it.
            if(evenName.contains("创") || evenName.contains("建") || TextUtils.equals(evenName,"2")) {
                TurboAgent.onGameCreateRole(proxyRole.getRoleid());
            }else {
                //角色升级
                TurboAgent.onGameUpgradeRole(Integer.parseInt(proxyRole.getRolelevel()));
            }
        }catch (Exception e){
            BstLog.e(TAG,"upRoleInfo error",e);
        }
    }

    @Override
    public void payReport(boolean success, String roleId, String goodsId,String goodsName, String goodsDesc, double amount, String cpOrderId, String promotionId) {
        try {
            if(!isInit){
                BstLog.e(TAG,"The payReport event requires the sdk to be initialized first");
                return ;
            }
            BstLog.e(TAG,"kwaiPay amount:" + amount + " isSuccess:" + success);
            // A failed payment is only logged. A successful one passes the amount to onPay as
            // received, already scaled by PluginManager.payReport and without any rounding.
            if(!success) return ;
            BstLog.e(TAG,"kwaiPay amount:" + amount);
            TurboAgent.onPay(amount);
        }catch (Exception e){
            BstLog.e(TAG,"kwaiPay error",e);
        }
    }
}
