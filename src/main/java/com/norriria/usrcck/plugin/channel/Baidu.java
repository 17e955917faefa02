/*
 * Reports register, login and successful purchase events through BaiduAction, after init has set
 * it up from the SDKParams appId and appKey. activate only sets the privacy status, and
 * roleInfoReport does nothing. Each report checks isInit first and only logs if init has not
 * succeeded. Exceptions are logged rather than thrown, so callers never see a failure.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstLog;

import org.json.JSONObject;

public class Baidu extends BasePlugin {

    public Baidu(SDKParams sdkParams){
        super(sdkParams);
    }

    @Override
    public void init(Application application) {
        try {
            Class<?> klass = Class.forName("com.baidu.mobads.action.BaiduAction");
            if(klass == null){
                return ;
            }
            BstLog.e(TAG,"initBaiduSDK init");
            // An empty or non-numeric appId makes parseLong throw NumberFormatException. The
            // Throwable catch logs it and isInit stays false.
            long sdkAppId = Long.parseLong(sdkParams.appId);
            String sdkAppKey = sdkParams.appKey;
            // An appId of 0 or an empty key stops init before any SDK call, and isInit stays
            // false.
            if(sdkAppId == 0 || TextUtils.isEmpty(sdkAppKey)){
                BstLog.e(TAG,"initBaiduSDK sdk appid and appkey is null");
                return ;
            }
            // A failure to load the native library is only logged, and SDK initialisation still
            // goes ahead.
            try {
                System.loadLibrary("msaoaidsec");
            }catch (UnsatisfiedLinkError e){
                BstLog.e(TAG,"load OAID so error",e);
            }catch (Exception e){
                BstLog.e(TAG,"load OAID so error",e);
            }
            BaiduAction.setPrintLog(BstLog.getDebugMode());
            BaiduAction.init(application, sdkAppId, sdkAppKey);
            BaiduAction.setActivateInterval(application, 7);
            // isInit becomes true only after all three BaiduAction calls above return without
            // throwing.
            isInit = true;
        } catch (UnsatisfiedLinkError | SecurityException | ClassNotFoundException e) {
            BstLog.e(TAG,"initBaiduSDK init error",e);
        } catch (Throwable throwable) {
            BstLog.e(TAG,"initBaiduSDK init error",throwable);
        }
    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        try {
            // activate calls super.activate first, even when init failed, and only then checks
            // isInit.
            if(!isInit){
                BstLog.e(TAG,"The activation event requires the sdk to be initialized first");
                return ;
            }
            BaiduAction.setPrivacyStatus(1);
        }catch (Exception e){
            BstLog.e(TAG,"initBaiduSDK init error",e);
        }

    }


    @Override
    public void registerReport(String uid, String promotionId) {
        try {
            if(!isInit){
                BstLog.e(TAG,"The registerReport event requires the sdk to be initialized first");
                return ;
            }
            BstLog.e(TAG,"registerReport");
            BaiduAction.logAction("REGISTER");
        }catch (Exception e){
            BstLog.e(TAG,"baiduRegist error",e);
        }
    }

    @Override
    public void loginReport(String uid) {
        try {
            if(!isInit){
                BstLog.e(TAG,"The loginReport event requires the sdk to be initialized first");
                return ;
            }
            BstLog.e(TAG,"loginReport");
            BaiduAction.logAction("LOGIN");
        }catch (Exception e){
            BstLog.e(TAG,"baiduLogin error",e);
        }
    }

    @Override
    public void roleInfoReport(ProxyRole proxyRole) {

    }

    @Override
    public void payReport(boolean success,String roleId, String goodsId,String goodsName, String goodsDesc, double amount, String cpOrderId, String promotionId) {
        try {
            if(!isInit){
                BstLog.e(TAG,"The payReport event requires the sdk to be initialized first");
                return ;
            }
            BstLog.e(TAG,"baiduPay amount:" + amount + " isSuccess:" + success);
            // A failed payment is logged above but never sent as a purchase.
            if(!success) return ;
            // The amount is rounded to whole hundredths: 6.48 gives 648. This amount arrives
            // already scaled by PluginManager.payReport.
            int price = (int) Math.round(amount * 100);
            BstLog.e(TAG,"baiduPay price:" + price);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("purchase_money", price); // 我们是以分为单位
            BaiduAction.logAction("PURCHASE", jsonObject);
        }catch (Exception e){
            BstLog.e(TAG,"baiduPay error",e);
        }
    }
}
