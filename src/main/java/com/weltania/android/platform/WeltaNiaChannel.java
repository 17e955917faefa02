package com.weltania.android.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.weltania.android.BRApplication;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.core.WeltaNiaApi;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.utils.BRLogger;

import java.util.Properties;

/**
 * 渠道基类：渠道实现 onXxx，并以 onXxxSuccess / onXxxFailure 报告结果
 */
public abstract class WeltaNiaChannel {
    private Properties params = new Properties();

    /**
     * 框架创建渠道后交给它渠道号与参数
     */
    public void attach(Properties params) {
        this.params = params;
        setSdkCode(params.getProperty("channel_code"), params.getProperty("sdk_code"));
    }

    protected void setSdkCode(String channelCode, String sdkCode) {
        BRLogger.d("channel %s, sdk %s", channelCode, sdkCode);
    }

    public void addOnLifecycleListener(BRLifecycleListener listener) {
        BRApplication.addLifecycleListener(listener);
    }

    public Activity getActivity() {
        return BRApplication.getCurrentActivity();
    }

    public Object getParams(String key, Object defaultValue) {
        Object value = params.getProperty(key);
        return value == null ? defaultValue : value;
    }

    /**
     * AndroidManifest.xml 的 meta-data
     */
    public String getMetaData(String key, String defaultValue) {
        try {
            Activity activity = getActivity();
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    public String fmtNull(String s) {
        return fmtNull(s, "");
    }

    public String fmtNull(String s, String defaultValue) {
        return s == null || s.isEmpty() ? defaultValue : s;
    }

    public int validInt(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public abstract void onInit(WeltaNiaState state);

    public abstract void onLogin(boolean autoLogin);

    public abstract void onUpRole(WeltaNiaState state, WeltaNiaRole role);

    public abstract void onPayment(WeltaNiaState state, WeltaNiaPay pay);

    public abstract void onLogout(WeltaNiaState state);

    public abstract void onExit();

    public abstract void onFloating(boolean show);

    private static WeltaNiaState success() {
        return new WeltaNiaState(WeltaNiaState.Code.success, "");
    }

    private static WeltaNiaState fail(String msg) {
        return new WeltaNiaState(WeltaNiaState.Code.fail, msg);
    }

    protected void onInitSuccess() {
        WeltaNiaApi.getInstance().getEventListener().onInitFinished(success());
    }

    protected void onInitFailure(String msg) {
        WeltaNiaApi.getInstance().getEventListener().onInitFinished(fail(msg));
    }

    /**
     * 登录成功后显示渠道的悬浮菜单
     */
    protected void onLoginSuccess(String uid) {
        onFloating(true);
        WeltaNiaApi.getInstance().getEventListener().onLoginFinished(success(), new WeltaNiaUser(uid, uid));
    }

    protected void onLoginFailure(String msg) {
        WeltaNiaApi.getInstance().getEventListener().onLoginFinished(fail(msg), null);
    }

    protected void onLogoutSuccess() {
        WeltaNiaApi.getInstance().getEventListener().onLogoutFinished(success());
    }

    protected void onPaymentSuccess() {
        WeltaNiaApi.getInstance().getEventListener().onPayFinished(success(), WeltaNiaApi.getInstance().getPay());
    }

    /**
     * 消息含“取消”时为玩家取消支付
     */
    protected void onPaymentFailure(String msg) {
        WeltaNiaState state = msg != null && msg.contains("取消") ? new WeltaNiaState(WeltaNiaState.Code.cancel, msg) : fail(msg);
        WeltaNiaApi.getInstance().getEventListener().onPayFinished(state, WeltaNiaApi.getInstance().getPay());
    }

    protected void onPaymentFailure(Throwable e) {
        onPaymentFailure(e.getMessage());
    }

    protected void onUpRoleFailure(Throwable e) {
        WeltaNiaApi.getInstance().getEventListener().onUpRoleFinished(fail(e.getMessage()), WeltaNiaApi.getInstance().getRole());
    }
}
