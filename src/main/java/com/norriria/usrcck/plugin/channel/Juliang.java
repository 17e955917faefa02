/*
 * Reports register and successful purchase events through ConvertReportHelper. The BDConvert SDK
 * is set up in activate, not init, and isInit turns true only when that SDK calls onInitSuccess.
 * init, loginReport and roleInfoReport do nothing. Because success arrives through a callback,
 * reports made before it are logged and skipped, and an init failure leaves every later report
 * skipped.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstLog;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Juliang extends BasePlugin {

    public Juliang(SDKParams sdkParams){
        super(sdkParams);
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void activate(Activity activity) {
        // super.activate runs before the SDK setup, so it runs even when the SDK classes are
        // absent or init fails.
        super.activate(activity);
        try {
            // A missing SDK class throws ClassNotFoundException. The first catch logs it and
            // isInit stays false.
            Class<?> klass = Class.forName("com.bytedance.ads.convert.config.BDConvertConfig");
            if(klass == null){
                return ;
            }
            Class<?> klass1 = Class.forName("com.bytedance.ads.convert.BDConvert");
            if(klass1 == null){
                return ;
            }
            BstLog.e(TAG,"BDConvert start init");
            BDConvertConfig config = new BDConvertConfig();
            config.setEnableLog(BstLog.getDebugMode());
            // The callback routes each SDK outcome to the log. onInitSuccess is the only place
            // where isInit becomes true.
            config.setLifecycleCallback(new BDConvertLifecycleCallback() {
                @Override
                public void onOtherError(int code, Throwable throwable) {
                    BstLog.e(TAG,"onOtherError: "+code,throwable);
                }

                @Override
                public void onEventSendFailure(String eventName, int code, String message, Throwable throwable) {
                    BstLog.e(TAG,"onEventSendFailure: "+eventName+"-"+code+" "+message,throwable);
                }

                @Override
                public void onInitFailure(int code, Throwable throwable) {
                    BstLog.e(TAG,"onInitFailure: "+code,throwable);
                }

                @Override
                public void onInitSuccess() {
                    BstLog.e(TAG,"onInitSuccess");
                    isInit = true;
                }

                @Override
                public void onEventSendSuccess(String eventName, String message) {
                    BstLog.e(TAG,"onEventSendSuccess: "+eventName+"-"+message);
                }
            });
            // Initialisation may finish after this call returns, so isInit can still be false
            // right after activate.
            BDConvert.INSTANCE.init(activity, config, activity);
        } catch (ClassNotFoundException e) {
            BstLog.e(TAG,"AppLog init error",e);
        } catch (Exception e) {
            BstLog.e(TAG,"AppLog init error",e);
        }
    }

    @Override
    public void registerReport(String uid, String promotionId) {
        try {
            if(!isInit){
                BstLog.e(TAG,"The registerReport event requires the sdk to be initialized first");
                return ;
            }
            BstLog.e(TAG,"douyin_reg onEventRegister:"+promotionId);
            // promotionId is passed through unchanged. uid is not used.
            ConvertReportHelper.onEventRegister(promotionId,true);
        }catch (Exception e){
            BstLog.e(TAG,"douyin_reg error",e);
        }
    }

    @Override
    public void loginReport(String uid) {

    }

    @Override
    public void roleInfoReport(ProxyRole proxyRole) {

    }

    @Override
    public void payReport(boolean success, String roleId, String goodsId,String goodsName, String goodsDesc, double amount, String cpOrderId, String promotionId) {
        try {
            if(!isInit){
                BstLog.e(TAG,"The payReport event requires the sdk to be initialized first");
                return ;
            }
            // A failed payment is dropped before any conversion or logging of the amount.
            if(!success) return;
            int money = 0;
            BstLog.i(TAG,"onPay -- onEventRegister goodsName：" + goodsName + " -- amount：" + amount);
            //解决各种意想不到的精度问题
            BigDecimal big = new BigDecimal(amount + "").setScale(0, RoundingMode.HALF_UP);
            money = big.intValue();
            BstLog.i(TAG,"onPay -- onEventRegister goodsName：" + goodsName + " -- money：" + money);
            // Purchases that round to 0 are not reported. For example, a scaled amount of 0.4 from
            // PluginManager sends nothing.
            if(money > 0){
                // goodsName fills both of the first two arguments, with quantity 1 and the "¥"
                // symbol.
                ConvertReportHelper.onEventPurchase(goodsName,goodsName,goodsId,1,promotionId,"¥",success,money);
            }
        }catch (Exception e){
            BstLog.e(TAG,"douyin_reg error",e);
        }
    }

}
