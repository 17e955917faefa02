package com.ql.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ql.sdk.bean.BaseBean;
import com.ql.sdk.bean.LoginBean;
import com.ql.sdk.bean.OtderBean;
import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.impl.GetDataImpl;
import com.ql.sdk.impl.QILINSDKImpl;
import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnLogoutCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.ql.sdk.listener.PayParam;
import com.ql.sdk.listener.PayResultParam;
import com.ql.sdk.net.VELLALORHttpCliecnt;
import com.ql.sdk.utils.FileUtil;
import com.vellalor.sdk.DeviceManager;
import com.vellalor.sdk.service.net.EncryptInterceptor;
import com.vellalor.sdk.util.Constants;
import com.vellalor.sdk.util.MgLog;

import org.json.JSONObject;

/**
 * 游戏调用的 SDK：运行 assets/qilinsdk_config.properties 中 channel 所指的渠道（默认 vellalor）。
 * 联运渠道（非 vellalor）登录后由平台登录，支付前由平台下单，角色上报也上报平台。
 */
public class QILINSDKManager implements QILINSDKImpl {
    private static final String PLATFORM = "vellalor";
    private static QILINSDKManager instance;

    private final QILINSDKImpl channel;
    private final String channelName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 联运登录后平台给的 token */
    private String platformToken;
    private String channelUid;

    private QILINSDKManager(QILINSDKImpl channel, String channelName) {
        this.channel = channel;
        this.channelName = channelName;
    }

    public static void init(Context context) {
        String name = FileUtil.assetFileName(context, "channel");
        if (TextUtils.isEmpty(name)) {
            name = PLATFORM;
        }
        try {
            instance = new QILINSDKManager((QILINSDKImpl) Class.forName("com.ql.sdk." + name + ".QILINSDK").newInstance(), name);
        } catch (Exception e) {
            throw new IllegalStateException("channel " + name + " not found", e);
        }
    }

    public static QILINSDKManager getInstance() {
        return instance;
    }

    private boolean isComplex() {
        return !PLATFORM.equals(channelName);
    }

    /**
     * 联运请求：签名加密后发出，结果回到界面线程
     */
    private interface ComplexCall {
        void send(String body, VELLALORHttpCliecnt.AyHttpListener listener);
    }

    private void complex(Context context, BaseBean bean, ComplexCall call, final VELLALORHttpCliecnt.AyHttpListener listener) {
        String body;
        try {
            body = new String(new EncryptInterceptor().encrypt(context, bean), "UTF-8");
        } catch (Exception e) {
            listener.onFail(e.getMessage());
            return;
        }
        call.send(body, new VELLALORHttpCliecnt.AyHttpListener() {
            @Override
            public void onSucc(final String json) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSucc(json);
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(msg);
                    }
                });
            }
        });
    }

    @Override
    public void login(final Context cxt, boolean isClick, final OnLoginCallback loginCb) {
        if (!isComplex()) {
            channel.login(cxt, isClick, loginCb);
            return;
        }
        channel.login(cxt, isClick, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(LoginResultParam param) {
                DeviceManager.getInstance(cxt);
                LoginBean bean = new LoginBean();
                bean.appid = Integer.parseInt(DeviceManager.appid);
                bean.gameid = Integer.parseInt(DeviceManager.gameid);
                bean.prefix = channelName;
                bean.imeil = DeviceManager.imeil;
                bean.username = param.getUsername();
                bean.channelToken = param.getToken();
                bean.ext = "";
                bean.oaid = Constants.oaid;
                channelUid = param.getUsername();
                complex(cxt, bean, new ComplexCall() {
                    @Override
                    public void send(String body, VELLALORHttpCliecnt.AyHttpListener listener) {
                        VELLALORHttpCliecnt.comlpexLogin(body, listener);
                    }
                }, new VELLALORHttpCliecnt.AyHttpListener() {
                    @Override
                    public void onSucc(String json) {
                        LoginResultParam result = null;
                        try {
                            result = GetDataImpl.getInstance().parseLoginResult(json);
                        } catch (Exception e) {
                            MgLog.msg("complex login answer: " + json);
                        }
                        if (result == null) {
                            loginCb.onLoginFailure(-1, "平台登录失败");
                            return;
                        }
                        result.setCode(1);
                        result.setMsg("登录成功");
                        platformToken = result.getToken();
                        loginCb.onLoginSuccess(result);
                    }

                    @Override
                    public void onFail(String msg) {
                        loginCb.onLoginFailure(-1, msg);
                    }
                });
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                loginCb.onLoginFailure(code, msg);
            }
        });
    }

    @Override
    public void pay(final Context cxt, final PayParam pParam, final OnPayCallback payCallback) {
        if (!isComplex()) {
            channel.pay(cxt, pParam, payCallback);
            return;
        }
        DeviceManager.getInstance(cxt);
        OtderBean bean = new OtderBean();
        bean.appid = Integer.parseInt(DeviceManager.appid);
        bean.gameid = Integer.parseInt(DeviceManager.gameid);
        bean.prefix = channelName;
        bean.imeil = DeviceManager.imeil;
        bean.third_userid = channelUid;
        bean.token = platformToken;
        bean.ext = pParam.ext;
        bean.amount = pParam.money;
        bean.serverid = pParam.serverid;
        bean.roleid = pParam.roleId;
        bean.attach = pParam.attach;
        complex(cxt, bean, new ComplexCall() {
            @Override
            public void send(String body, VELLALORHttpCliecnt.AyHttpListener listener) {
                VELLALORHttpCliecnt.comlpexPay(body, listener);
            }
        }, new VELLALORHttpCliecnt.AyHttpListener() {
            @Override
            public void onSucc(String json) {
                PayResultParam order = null;
                try {
                    order = GetDataImpl.getInstance().parsePayResult(json);
                } catch (Exception e) {
                    MgLog.msg("complex pay answer: " + json);
                }
                if (order == null) {
                    payCallback.payError(-1, "平台下单失败");
                    return;
                }
                // 渠道以平台订单号为订单号
                pParam.attach = order.getOrderId();
                channel.pay(cxt, pParam, payCallback);
            }

            @Override
            public void onFail(String msg) {
                payCallback.payError(-1, msg);
            }
        });
    }

    @Override
    public void updateGameRoleData(Context cxt, RoleInfo roleInfo, final OnUploadCallback listener) {
        channel.updateGameRoleData(cxt, roleInfo, listener);
        if (!isComplex()) {
            return;
        }
        DeviceManager.getInstance(cxt);
        roleInfo.appid = Integer.parseInt(DeviceManager.appid);
        roleInfo.prefix = channelName;
        roleInfo.imeil = DeviceManager.imeil;
        roleInfo.token = platformToken;
        complex(cxt, roleInfo, new ComplexCall() {
            @Override
            public void send(String body, VELLALORHttpCliecnt.AyHttpListener listener) {
                VELLALORHttpCliecnt.uploadRoleInfo(body, listener);
            }
        }, new VELLALORHttpCliecnt.AyHttpListener() {
            @Override
            public void onSucc(String json) {
                try {
                    JSONObject answer = new JSONObject(json);
                    if (answer.optInt("code") == 1) {
                        listener.upLoadSucced();
                    } else {
                        listener.upLoadFail(answer.optInt("code"), answer.optString("message"));
                    }
                } catch (Exception e) {
                    listener.upLoadFail(-1, e.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                listener.upLoadFail(-1, msg);
            }
        });
    }

    @Override
    public void attachBaseContext(Activity cxt, Context base) {
        channel.attachBaseContext(cxt, base);
    }

    @Override
    public void initApplication(Context cxt) {
        channel.initApplication(cxt);
    }

    @Override
    public void login(Context ctx, boolean isClick) {
        channel.login(ctx, isClick);
    }

    @Override
    public void onCreate(Context cxt) {
        channel.onCreate(cxt);
    }

    @Override
    public void onResume(Context cxt) {
        channel.onResume(cxt);
    }

    @Override
    public void onNewIntent(Context cxt, Intent intent) {
        channel.onNewIntent(cxt, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(Context cxt, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(cxt, requestCode, resultCode, data);
    }

    @Override
    public void onStart(Context cxt) {
        channel.onStart(cxt);
    }

    @Override
    public void onPause(Context cxt) {
        channel.onPause(cxt);
    }

    @Override
    public void onStop(Context cxt) {
        channel.onStop(cxt);
    }

    @Override
    public void onDestroy(Context cxt) {
        channel.onDestroy(cxt);
    }

    @Override
    public void onBackPressed(Context cxt) {
        channel.onBackPressed(cxt);
    }

    @Override
    public void onConfigurationChanged(Context cxt, Configuration newConfig) {
        channel.onConfigurationChanged(cxt, newConfig);
    }

    @Override
    public void onRestart(Context cxt) {
        channel.onRestart(cxt);
    }

    @Override
    public void logout(Context cxt) {
        channel.logout(cxt);
    }

    @Override
    public void exit(Context cxt, OnExitCallback exitCb) {
        channel.exit(cxt, exitCb);
    }

    @Override
    public void setUserLogoutCallback(final OnLogoutCallback logoutCb) {
        channel.setUserLogoutCallback(new OnLogoutCallback() {
            @Override
            public void onSuccess() {
                // 渠道登出后平台会话结束：不再以旧 token 下单、上报角色
                platformToken = null;
                channelUid = null;
                logoutCb.onSuccess();
            }
        });
    }

    @Override
    public JSONObject getExtJson() {
        return channel.getExtJson();
    }

    @Override
    public void getVerifiedInfo(Context cxt, OnVerifiedInfoCallback ciCb) {
        channel.getVerifiedInfo(cxt, ciCb);
    }

    @Override
    public void ObtainLoginPara(JSONObject json) {
        channel.ObtainLoginPara(json);
    }
}
