/*
 * Adapts one channel SDK, reached through the NorriRiaManager singleton, to the WeltaNiaChannel
 * base class: the framework's calls (init, login, role upload, payment, logout, exit, floating
 * window) become SDK calls, and SDK callbacks are reported back through the base class's success
 * and failure methods. onInit must run first, because it creates the SDK and registers the only
 * GCallback through which login, logout and payment results return. The user id from the login
 * callback is kept in a field and later signed into each payment request. Activity lifecycle,
 * permission, activity-result and configuration events are forwarded to the SDK through the
 * listener the constructor registers.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.utils.BRJson;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;
import com.norriria.usrcck.NorriRiaManager;
import com.norriria.usrcck.model.GameRoleData;
import com.norriria.usrcck.model.OrderInfo;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.units.GCallback;

import java.util.Arrays;

public class AiYiMo2Channel extends WeltaNiaChannel implements BRLifecycleListener {
    /**
     * Channel code passed to the base class by setSdkCode.
     */
    static final String FLAG = "braiym2";
    static final String TAG = "艾以沫网络";
    
    /**
     * Token from the last sdk_login_success callback; stays empty until then, so a payment before
     * login signs an empty uid.
     */
    private String userId = "";

    public AiYiMo2Channel() {
        // Registers this object for the activity callbacks below; without it the SDK would get no
        // onStart/onResume/onPause/onStop/onDestroy calls.
        this.addOnLifecycleListener(this);
        BRLogger.d("WELTANIA.CHANNEL: %s", TAG);
    }

    @Override
    protected void setSdkCode(String channelCode, String sdkCode) {
        // Both arguments are ignored: the base class always gets this channel's fixed codes,
        // whatever the caller passes.
        super.setSdkCode(AiYiMo2Channel.FLAG, "braiym2_sdk");
    }

    @Override
    public void onInit(WeltaNiaState state) {
        BRLogger.d("onInit...start...");
        BstLog.enable();
        // The SDK's onCreate is called before init, on the activity held by the base class.
        NorriRiaManager.getInstance().onCreate(getActivity());
        NorriRiaManager.getInstance().init(getActivity(), new GCallback() {
            @Override
            public void sdk_init_success() {
                BRLogger.d("");
                AiYiMo2Channel.super.onInitSuccess();
            }

            @Override
            public void sdk_init_fail() {
                BRLogger.d("");
                AiYiMo2Channel.super.onInitFailure("");
            }

            @Override
            public void sdk_login_success(String token) {
                BRLogger.d("%s", token);
                // Stores the token as userId before reporting it, so generationPaySign has the uid
                // for later orders.
                AiYiMo2Channel.super.onLoginSuccess(userId = token);
            }

            @Override
            public void sdk_login_fail(int errCode, String errMsg) {
                BRLogger.d("%d %s", errCode, errMsg);
                AiYiMo2Channel.super.onLoginFailure(errMsg);
            }

            @Override
            public void sdk_logout() {
                BRLogger.d("");
                AiYiMo2Channel.super.onLogoutSuccess();
            }

            @Override
            public void sdk_recharge_success(String s) {
                BRLogger.d("%s", s);
                AiYiMo2Channel.super.onPaymentSuccess();
            }

            @Override
            public void sdk_recharge_fail(int code, String msg) {
                BRLogger.d("%d %s", code, msg);
                AiYiMo2Channel.super.onPaymentFailure(msg);
            }

            @Override
            public void relogin() {
                BRLogger.d("");
                // An SDK relogin request is reported to the framework as a logout, the same as
                // sdk_logout.
                AiYiMo2Channel.super.onLogoutSuccess();
            }

            // The callbacks from here down have empty bodies, so these SDK events reach neither
            // the log nor the framework.
            @Override
            public void show_float_view(String s) {

            }

            @Override
            public void js_create_order_success_callback(String s) {

            }

            @Override
            public void exit_app() {

            }

            @Override
            public void hide_sdk_loginwindow() {

            }

            @Override
            public void show_sdk_webview() {

            }

            @Override
            public void show_sdk_webview_width(int i) {

            }

            @Override
            public void close_sdk_rechargewindow() {

            }


        });
        BRLogger.d("onInit....end....");
    }

    @Override
    public void onLogin(boolean autoLogin) {
        BRLogger.d("onLogin...start...%s", String.valueOf(autoLogin));
        // autoLogin is only logged; the SDK login window is shown in both cases.
        NorriRiaManager.getInstance().SdkShowLogin();
        BRLogger.d("onLogin....end....");
    }

    @Override
    public void onUpRole(WeltaNiaState state, WeltaNiaRole role) {
        BRLogger.d("onUpRole...start...%s", BRJson.toJson(role));
        // Builds the SDK role record field by field; party role id and profession id are always
        // filled from fmtNull(null), and the friend list is always an empty JSON array.
        GameRoleData data = new GameRoleData();
        data.setServerId(fmtNull(role.getServerId()));
        data.setServerName(fmtNull(role.getServerName()));
        data.setRoleId(fmtNull(role.getRoleId()));
        data.setRoleName(fmtNull(role.getRoleName()));
        data.setRoleLevel(fmtNull(role.getRoleLevel()));
        data.setRoleBalance(fmtNull(role.getBalance(), "0"));
        data.setPartyRoleId(fmtNull(null));
        data.setRolePower(fmtNull(role.getRolePower()));
        data.setVipLevel(fmtNull(role.getVipLevel()));
        // Male and female map to their own labels; any other gender value, null included, gets the
        // third label.
        data.setRoleGender(role.getGender() == WeltaNiaRole.Gender.male ? "男" : role.getGender() == WeltaNiaRole.Gender.female ? "女" : "未知");
        data.setPartyName(fmtNull(role.getPartyName()));
        data.setProfessionId(fmtNull(null));
        data.setProfession(fmtNull(role.getProfession()));
        data.setFriendList("[]");
        // Event codes: online gives 1, offline 5, create 2, and every other event, null included,
        // falls to 3; payment uses 4.
        if (role.getRoleEvent() == WeltaNiaRole.Event.online)                    // 登录游戏
        {
            data.setEventName("1");
        } else if (role.getRoleEvent() == WeltaNiaRole.Event.offline)            // 退出游戏
        {
            data.setEventName("5");
        } else if (role.getRoleEvent() == WeltaNiaRole.Event.create)            // 创建角色
        {
            data.setEventName("2");
        } else {                                                        // 升级
            data.setEventName("3");
        }
        // Any Throwable from the upload is caught and reported as a role-upload failure instead of
        // reaching the caller.
        try {
            NorriRiaManager.getInstance().SdkUploadGameRoleInfo(data);
        } catch (Throwable e) {
            e.printStackTrace();
            super.onUpRoleFailure(e);
        }
        BRLogger.d("onUpRole....end....");
    }

    @Override
    public void onPayment(WeltaNiaState state, WeltaNiaPay pay) {
        BRLogger.d("onPayment...start...%s", BRJson.toJson(pay));

        // Payment carries the same role record as onUpRole, built from the payment object, with
        // event code 4.
        GameRoleData data = new GameRoleData();
        data.setServerId(fmtNull(pay.getServerId()));
        data.setServerName(fmtNull(pay.getServerName()));
        data.setRoleId(fmtNull(pay.getRoleId()));
        data.setRoleName(fmtNull(pay.getRoleName()));
        data.setRoleLevel(fmtNull(pay.getRoleLevel()));
        data.setRoleBalance(fmtNull(pay.getBalance(), "0"));
        data.setPartyRoleId(fmtNull(null));
        data.setRolePower(fmtNull(pay.getRolePower()));
        data.setVipLevel(fmtNull(pay.getVipLevel()));
        data.setRoleGender(pay.getGender() == WeltaNiaRole.Gender.male ? "男" : pay.getGender() == WeltaNiaRole.Gender.female ? "女" : "未知");
        data.setPartyName(fmtNull(pay.getPartyName()));
        data.setProfessionId(fmtNull(null));
        data.setProfession(fmtNull(pay.getProfession()));
        data.setFriendList("[]");
        data.setEventName("4");

        OrderInfo info = new OrderInfo();
        // The order number fills both the CP order id and the extras field.
        info.setCpOrderID(pay.getOrderNum());
        // The price is read as an integer in hundredths and sent in whole units, e.g. 600 becomes
        // 6.0.
        info.setAmount(validInt(pay.getProductPrice()) / 100.0);
        info.setCount(validInt(pay.getProductCount()));
        info.setGoodsID(fmtNull(pay.getProductId()));
        info.setGoodsName(fmtNull(pay.getCurrencyName()));
        info.setGoodsDesc(fmtNull(pay.getProductDesc()));
        info.setExtrasParams(fmtNull(pay.getOrderNum()));

        // One timestamp is both sent to the SDK and signed, so the two values must come from this
        // same string.
        String timestamp = ""+System.currentTimeMillis();
        // The signing runs inside the try as well, so a failure while building the sign is also
        // reported through onPaymentFailure.
        try {
            NorriRiaManager.getInstance().SdkShowRecharge(data, info, timestamp, generationPaySign(data, info, timestamp));
        } catch (Throwable e) {
            e.printStackTrace();
            super.onPaymentFailure(e);
        }
        BRLogger.d("onPayment....end....");
    }

    /**
     * Builds the payment sign: fixed parameters in alphabetical key order, the key appended right
     * after uid with no separator, then the MD5 of the whole string from BRUtils.getLongMd5.
     */
    private String generationPaySign(GameRoleData data, OrderInfo info, String timestamp) {
        // The key comes from the channel params and the app id from the app meta-data; both
        // default to empty.
        String key = (String) getParams("HZPayKey", "");
        String appId = getMetaData("app_id", "");
        String source = "amount={amount}&app_id={app_id}&cporder={cporder}&timestamp={timestamp}&uid={uid}";
        source += key;
        // The amount is turned back into hundredths and truncated to an int, so 6.0 is signed as
        // 600, matching the price the game passed.
        source = source.replace("{amount}", "" + (int) (info.getAmount() * 100));
        source = source.replace("{app_id}", appId);
        // String.replace throws on a null replacement, so a null order number fails here and is
        // caught in onPayment.
        source = source.replace("{cporder}", info.getCpOrderID());
        source = source.replace("{timestamp}", timestamp);
        source = source.replace("{uid}", userId);
        return BRUtils.getLongMd5(source);
    }

    @Override
    public void onLogout(WeltaNiaState state) {
        BRLogger.d("onLogout...start...");

        // The logout result comes back through the sdk_logout callback registered in onInit.
        NorriRiaManager.getInstance().SdkLogout();

        BRLogger.d("onLogout....end....");
    }

    @Override
    public void onExit() {
        BRLogger.d("onExit...start...");
        // Exiting is handed to the SDK's back-press handling; the exit_app callback has no body,
        // so nothing is reported back here.
        NorriRiaManager.getInstance().onBackPressed();
        BRLogger.d("onExit....end....");
    }

    @Override
    public void onFloating(boolean show) {
        BRLogger.d("onFloating...start...%s", String.valueOf(show));
        NorriRiaManager.getInstance().showFloat(show);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BRLogger.d("onActivityCreated...start...%s...%s", activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BRLogger.d("onActivityStarted...start...%s", activity);
        // Each start forwards both onRestart and onStart, so the SDK sees a restart call even on
        // the first start.
        NorriRiaManager.getInstance().onRestart();
        NorriRiaManager.getInstance().onStart();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BRLogger.d("onActivityResumed...start...%s", activity);
        NorriRiaManager.getInstance().onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BRLogger.d("onActivityPaused...start...%s", activity);
        NorriRiaManager.getInstance().onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BRLogger.d("onActivityStopped...start...%s", activity);
        NorriRiaManager.getInstance().onStop();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        BRLogger.d("onActivitySaveInstanceState...start...%s...%s", activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BRLogger.d("onActivityDestroyed...start...%s", activity);
        NorriRiaManager.getInstance().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BRLogger.d("onRequestPermissionsResult...start...%d...%s...%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        // Permission results are passed to the SDK unchanged, whatever their request code.
        NorriRiaManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRLogger.d("onActivityResult...start...%d...%d...%s", requestCode, resultCode, data);
        NorriRiaManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfiguration(Configuration newConfig) {
        BRLogger.d("onConfiguration...start...%s", newConfig);
        // Configuration changes are forwarded so the SDK can adjust to the new configuration, such
        // as a rotation.
        NorriRiaManager.getInstance().onActivityConfigurationChanged(newConfig);
    }
    
    
    
}
