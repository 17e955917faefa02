/*
 * Adapts the QILINSDKImpl login, pay, exit, role-upload and lifecycle calls onto the SDkManager
 * singleton. When the asset "isHongBao" reads "true", it also forwards calls to HongBaoSDKManager.
 * onCreate must run in the main activity first: it gets the manager, sets Constants.SCREEN_TYPE
 * from the orientation, reads the hongbao flag and shows the privacy agreement popup. Login is
 * gated on that agreement: an earlier login request is stored in onceLogin and replayed when the
 * popup's click handler sets isAgreement, starts OaidManager and fetches the notice. Many
 * lifecycle callbacks only log. State is per instance except the static onLoginCallback.
 */
package com.ql.sdk.vellalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalor.sdk.AppLogManager;
import com.vellalor.sdk.DeviceManager;
import com.vellalor.sdk.OaidManager;
import com.vellalor.sdk.SDkManager;
import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.bean.NotifyBean;
import com.vellalor.sdk.util.Constants;
import com.vellalor.sdk.entity.BaseRequset;
import com.vellalor.sdk.listener.LoginResult;
import com.vellalor.sdk.listener.OnExitListener;
import com.vellalor.sdk.listener.OnLoginListener;
import com.vellalor.sdk.listener.OnLogoutListener;
import com.vellalor.sdk.listener.OnPayResultListenter;
import com.vellalor.sdk.mvp.model.ScreenType;
import com.vellalor.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalor.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalor.sdk.ui.NotifyActivity;
import com.vellalor.sdk.ui.PopupWindowAgreement;
import com.vellalor.sdk.util.MgLog;
import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.impl.QILINSDKImpl;
import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnLogoutCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.ql.sdk.listener.PayParam;
import com.ql.sdk.utils.FileUtil;
import com.yiyou.hongbao.HongBaoSDKManager;
import com.yiyou.hongbao.bean.request.HBRoleInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class QILINSDK implements QILINSDKImpl {
    /**
     * Set lazily by onCreate or initApplication. Several methods do nothing while it is null, but
     * logout dereferences it directly, so one of those two must run first.
     */
    private SDkManager sdkmanager; // SDK管理类
    /**
     * Static, so every login call from any instance overwrites it with its own listener.
     */
    public static OnLoginCallback onLoginCallback; // 登录回调
    /**
     * Assigned only when a three-argument login gets past the agreement gate and the manager
     * exists. The two-argument login forwards this field, so it passes null until then.
     */
    private OnLoginCallback listener; // 登录状态监听
    /**
     * Holds at most one deferred login; a second call before agreement replaces the first. The
     * runnable clears the field itself after it runs.
     */
    private Runnable onceLogin; // 登录动作缓存

    /**
     * Set true only by the popup click handler and never reset.
     */
    private boolean isAgreement = false;//是否同意隐私政策
    /**
     * Builds a new popup on each call. The click handler sets isAgreement before replaying
     * onceLogin; otherwise the replayed login would still see false and queue itself again instead
     * of proceeding.
     */
    private PopupWindowAgreement getPopupWindowAgreement(final Context context){
        PopupWindowAgreement windowAgreement = new PopupWindowAgreement(context);
        windowAgreement.setOnAgreementClick(new PopupWindowAgreement.OnAgreementClick() {
            @Override
            public void onClick() {
                isAgreement = true;
                OaidManager.getInstance().initSdk(context);
                notifyRequset(context);
                if (onceLogin != null) onceLogin.run();
            }
        });
        return windowAgreement;
    }

    /**
     * 创建SDKManager实例，在主Activity onCreate中调用
     */
    @Override
    public void onCreate(Context context) {
        if (sdkmanager == null) {
            sdkmanager = SDkManager.getInstance();
        }
        // Runs init on every onCreate, even when initApplication already created the manager.
        sdkmanager.init(context);
        //初始化悬浮窗
        sdkmanager.initFloatView(context);

        PopupWindowAgreement windowAgreement = getPopupWindowAgreement(context);
        // Casts context to Activity, so onCreate throws ClassCastException for a non-Activity
        // context. The popup is anchored to the window's decor view.
        windowAgreement.show(((Activity) context).getWindow().getDecorView());


        //初始化横竖屏设置
        int orientation = context.getResources().getConfiguration().orientation;
        // Any other orientation value, such as undefined, leaves Constants.SCREEN_TYPE unchanged.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Constants.SCREEN_TYPE = ScreenType.SCREEN_PORT;

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Constants.SCREEN_TYPE = ScreenType.SCREEN_LAND;
        }

        MgLog.msg("检测到 onCreate 使用");
        // True only when the asset content equals "true" exactly; a missing asset or other text
        // gives false. Until onCreate runs, the flag stays false, so login, role upload, logout
        // and onDestroy skip the hongbao calls.
        isHongBao = TextUtils.equals(FileUtil.assetFileName(context, "isHongBao"), "true");
    }

    /**
     * SDK初始化，在Application中调用
     */
    @Override
    public void initApplication(Context context) {
        if (sdkmanager == null) {
            sdkmanager = SDkManager.getInstance();
        }
        sdkmanager.initApplication(context);

        MgLog.msg("检测到 init 使用 必须在 Application 中初始化");
    }

    @Override
    public void attachBaseContext(Activity activity, Context newBase) {
        MgLog.msg("检测到 attachBaseContext");
    }

    /**
     * 登录
     */
    @Override
    public void login(final Context context, final boolean isShowQuickLogin) {

        // Reads the listener field at run time. If an earlier three-argument login registered
        // callback A, this reuses A; if none has, it passes null and results only reach the log.
        if (isAgreement){
            login(context, isShowQuickLogin, listener);
        } else {
            onceLogin = new Runnable() {
                @Override
                public void run() {
                    login(context, isShowQuickLogin, listener);
                    onceLogin = null;
                }
            };
        }
    }

    @Override
    public void login(final Context context, final boolean isShowQuickLogin, final OnLoginCallback listener) {

        // Before agreement the request is only queued and the method returns; the callback
        // receives nothing until the user agrees.
        if (!isAgreement) {
            onceLogin = new Runnable() {
                @Override
                public void run() {
                    login(context, isShowQuickLogin, listener);
                    onceLogin = null;
                }
            };
            return;
        } else {

            // Stored before the manager check, so with a null manager the callback is recorded but
            // never invoked.
            onLoginCallback = listener;

            if (sdkmanager != null) {
                this.listener = listener;
                sdkmanager.showLogin(context, new OnLoginListener() {
                    @Override
                    public void onError(int code, String msg) {
                        StringBuffer buffer = new StringBuffer("检测到 login loginError error code 回调<br />");
                        buffer.append("code =" + code + ": errorMsg null code null").append("<br />").append("msg =" + msg);
                        MgLog.msg(buffer.toString());
                        if (listener != null)
                            listener.onLoginFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(LoginResult result) {
                        // Token and username are copied both onto the top-level result and into
                        // the nested data bean, so callers can read either.
                        LoginResultParam ret = new LoginResultParam();
                        LoginResultParam.LoginResultParamDataBean dataBean = new LoginResultParam.LoginResultParamDataBean();
                        dataBean.setToken(result.token);
                        dataBean.setUsername(result.username);
                        ret.setData(dataBean);
                        ret.setToken(result.token);
                        ret.setUsername(result.username);
                        if (listener != null)
                            listener.onLoginSuccess(ret);
                        // The floating view appears only after the success callback has returned.
                        sdkmanager.showFloatView(context);

                        if (isHongBao) {
                            // Uses the login's username and token and casts the context to
                            // Activity.
                            HongBaoSDKManager.getInstance().init((Activity) context, result.username, result.token);
                        }

                        StringBuffer buffer = new StringBuffer("检测到 login loginSuccess 回调<br />");
                        // The token itself is never logged; only "null" or "***" is written.
                        buffer.append("ret.username =" + ret.getUsername()).append("<br /><br />").append("ret.memkey =" + (TextUtils.isEmpty(ret.getToken()) ? "null" : "***"));
                        MgLog.msg(buffer.toString());
                    }
                });
            }

            MgLog.msg("检测到 login 使用 参数 isShowQuickLogin =" + isShowQuickLogin);
        }


    }

    /**
     * 支付
     */
    @Override
    public void pay(final Context context, final PayParam payParam, final OnPayCallback listener) {

        StringBuilder builder = new StringBuilder();
        builder.append("检测到 pay 使用 以下参数<br />");
        // Each empty or null parameter is logged as the text "null".
        builder.append("roleid =" + (TextUtils.isEmpty(payParam.roleId) ? "null" : payParam.roleId)).append("<br />");
        builder.append("rolename =" + (TextUtils.isEmpty(payParam.roleName) ? "null" : payParam.roleName)).append("<br />");
        builder.append("rolelevel =" + (TextUtils.isEmpty(payParam.roleLevel) ? "null" : payParam.roleLevel)).append("<br />");
        builder.append("money =" + (TextUtils.isEmpty(payParam.money) ? "null" : payParam.money)).append("<br />");
        builder.append("serverid =" + (TextUtils.isEmpty(payParam.serverid) ? "null" : payParam.serverid)).append("<br />");
        builder.append("productName =" + (TextUtils.isEmpty(payParam.productName) ? "null" : payParam.productName)).append("<br />");
        builder.append("productDesc =" + (TextUtils.isEmpty(payParam.productDesc) ? "null" : payParam.productDesc)).append("<br />");
        builder.append("attach =" + (TextUtils.isEmpty(payParam.attach) ? "null" : payParam.attach));
        MgLog.msg(builder.toString());
        // Uses the singleton directly rather than the field. money is parsed with
        // Double.parseDouble, so null throws NullPointerException and text such as "6 yuan" throws
        // NumberFormatException after the log line but before showPay. The listener must be
        // non-null.
        SDkManager.getInstance().showPay(context, Double.parseDouble(payParam.money), payParam.roleId, payParam.roleName, payParam.roleLevel, payParam.serverid, payParam.serverName, payParam.productName, payParam.attach, new OnPayResultListenter() {
            @Override
            public void onSuccess(int code, String message) {
                listener.paySuccess(code, message);
                // The pay event goes to AppLogManager only on success; errors are passed on
                // without it.
                AppLogManager.getInstance().pay(payParam, true);
            }

            @Override
            public void onError(int code, String message) {
                listener.payError(code, message);

            }
        });
    }



    // 登出
    @Override
    public void logout(Context context) {
        MgLog.msg("检测到 logout 使用");
        // sdkmanager must already be set by onCreate or initApplication.
        sdkmanager.logout(context);
    }


    @Override
    public void onStart(Context context) {

        MgLog.msg("检测到 onStart");
    }

    @Override
    public void onStop(Context context) {

        MgLog.msg("检测到 onStop");
    }

    @Override
    public void onPause(Context context) {

        MgLog.msg("检测到 onPause");
    }


    @Override
    public void onResume(Context context) {
        MgLog.msg("检测到 onResume");
    }


    @Override
    public void onConfigurationChanged(Context context, final Configuration newConfig) {

        MgLog.msg("检测到 onConfigurationChanged");

    }

    @Override
    public void onDestroy(Context context) {

        MgLog.msg("检测到 onDestroy");

        // The hongbao manager is destroyed before the SDK manager is recycled; both require
        // onCreate to have run for their conditions to hold.
        if (isHongBao) {
            HongBaoSDKManager.getInstance().onDestroy((Activity) context);
        }
        if (sdkmanager != null)
            sdkmanager.recycle(context);

    }

    /**
     * 退出游戏
     */
    @Override
    public void exit(Context context, final OnExitCallback listener) {

        MgLog.msg("检测到  exit 使用");
        // With a null manager, neither listener method is ever called.
        if (sdkmanager != null) {
            sdkmanager.exit(context, new OnExitListener() {
                @Override
                public void onSuccess() {

                    MgLog.msg("检测到 exit success 回调");
                    // The listener must be non-null; it is invoked without a check.
                    listener.success();
                }

                @Override
                public void onError() {

                    MgLog.msg("检测到 exit fail 回调");
                    listener.fail();
                }
            });

        }
    }


    // 上报游戏角色数据
    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback listener) {

        // With a null manager the upload is skipped and the listener is never called; otherwise
        // the listener is handed to the manager.
        if (sdkmanager != null) {
            sdkmanager.setGameRoleInfo(context,
                    roleInfo.serverId, // 区服id
                    roleInfo.serverName, // 区服name
                    roleInfo.roleName, // 角色名称
                    roleInfo.roleId, // 角色id
                    roleInfo.roleBalance, //角色余额
                    roleInfo.vipLevel, //VIP等级
                    roleInfo.roleLevel, // 游戏里角色等级
                    roleInfo.partyName, // 角色所属公会
                    roleInfo.roleCreateTime, //游戏的角色创建时间
                    roleInfo.roleEvent, listener);

            if (isHongBao) {
                // Only six fields are copied; balance, VIP level, party name and event are not
                // sent to the hongbao SDK.
                HBRoleInfo localRoleInfo = new HBRoleInfo();
                localRoleInfo.roleId = roleInfo.roleId;
                localRoleInfo.roleName = roleInfo.roleName;
                localRoleInfo.roleLevel = roleInfo.roleLevel;
                localRoleInfo.serverId = roleInfo.serverId;
                localRoleInfo.serverName = roleInfo.serverName;
                localRoleInfo.createRoleTime = roleInfo.roleCreateTime;

                HongBaoSDKManager.getInstance().uploadRoleInfo((Activity) context, localRoleInfo);
                MgLog.msg("红包上传角色数据");
            }

            // Logged after both uploads have been started, using the raw values, so null fields
            // print as "null".
            StringBuffer buffer = new StringBuffer("sdk updateGameRoleData 以下参数<br />");
            buffer.append("serverId =" + roleInfo.serverId).append("<br />");
            buffer.append("serverName =" + roleInfo.serverName).append("<br />");
            buffer.append("roleName =" + roleInfo.roleName).append("<br />");
            buffer.append("roleId =" + roleInfo.roleId).append("<br />");
            buffer.append("roleBalance =" + roleInfo.roleBalance).append("<br />");
            buffer.append("vipLevel =" + roleInfo.vipLevel).append("<br />");
            buffer.append("roleLevel =" + roleInfo.roleLevel).append("<br />");
            buffer.append("partyName =" + roleInfo.partyName).append("<br />");
            buffer.append("roleCreateTime=" + roleInfo.roleCreateTime).append("<br />");
            buffer.append("roleEvent=" + roleInfo.roleEvent);
            MgLog.msg(buffer.toString());
        }
    }


    @Override
    public void ObtainLoginPara(JSONObject myJson) {

    }

    /**
     * 对应方法回调处理（可选方法）
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        MgLog.msg("检测到 onActivityResult");
    }

    /**
     * 对应方法回调处理（可选方法）
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MgLog.msg("检测到 onRequestPermissionsResult");
    }

    /**
     * 对应方法回调处理（可选方法）
     */
    @Override
    public void onBackPressed(Context context) {
        MgLog.msg("检测到 onBackPressed");
    }

    /**
     * 对应方法回调处理（可选方法）
     */
    @Override
    public void onRestart(Context context) {
        MgLog.msg("检测到 onRestart");
    }

    /**
     * 对应方法回调处理（可选方法）
     */
    @Override
    public void onNewIntent(Context context, Intent intent) {
        MgLog.msg("检测到 onNewIntent");
    }

    /**
     * SDK 登出时回调
     */
    @Override
    public void setUserLogoutCallback(final OnLogoutCallback logoutCallback) {
        // With a null manager the callback is silently not registered, so this must run after
        // onCreate or initApplication.
        if (sdkmanager != null)
            sdkmanager.setUserLogoutListener(new OnLogoutListener() {
                @Override
                public void onSuccess() {

                    if (isHongBao) {
                        // The hongbao session is logged out before the game's callback runs.
                        HongBaoSDKManager.getInstance().logout();
                    }

                    logoutCallback.onSuccess();
                }
            });
    }


    /**
     * The channel id comes from HumeSDK when non-empty, otherwise from DeviceManager.agentid. A
     * non-numeric channel makes Integer.parseInt throw before any request is sent.
     */
    public void notifyRequset(final Context context) {
        BaseRequset baseRequset = new BaseRequset();
        if (TextUtils.isEmpty(HumeSDK.getChannel(context))) {
            baseRequset.channel_id = DeviceManager.agentid;
        } else {
            baseRequset.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        }
        // The request runs on an IO thread and the result is delivered on the main thread, so
        // startActivity below runs on the main thread.
        ServiceApi2.getInstance().getNotify(baseRequset).subscribeOn(Schedulers.io()) //指定IO线程去请求Api
                .observeOn(AndroidSchedulers.mainThread())  //指定主线程处理结果
                .subscribe(new DefaultObserver<BaseResponse<NotifyBean>>() {

                    @Override
                    public void onFail(String errMsg) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<NotifyBean> response) {
                        NotifyBean notify = response.data;
                        // A notice opens only when data, title and content are all non-null; an
                        // empty title or content still opens it.
                        if (notify != null && notify.title != null && notify.content != null) {
                            //跳转公告页面
                            Intent notifyIntent = new Intent(context, NotifyActivity.class);
                            notifyIntent.putExtra("title", notify.title);
                            notifyIntent.putExtra("content", notify.content);
                            context.startActivity(notifyIntent);
                        }
                    }
                });
    }

    @Override
    public JSONObject getExtJson() {
        // Always returns null.
        return null;
    }

    /**
     * 获取实名制或防沉迷信息
     */
    @Override
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback callback) {
        // With a null manager the callback is never called.
        if (sdkmanager != null)
            sdkmanager.getVerifiedInfo(context, callback);
    }

    /**
     * Defaults to false until onCreate reads the asset.
     */
    private boolean isHongBao;
}
