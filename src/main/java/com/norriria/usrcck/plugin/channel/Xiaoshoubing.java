/*
 * Adapts the base plugin lifecycle to the ByteDance game SDK (GBCommonSDK). activate initialises
 * the SDK and sets isInit, which login checks before it asks the Aweme service to authorize with
 * the user_info scope. The authorization code from that callback is stored in userId and passed to
 * the login callback. loginResult later stores an access token parsed from the server's JSON
 * reply. After init succeeds, a delegate is registered that returns those two values when the SDK
 * asks for auth info and clears them when the SDK reports them as expired. The report methods
 * forward account, role and payment events to the data-link and role services, and loginReport
 * keeps the uid in fid for the later role reports.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.OnLoginCallback;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstLog;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

import org.json.JSONObject;

/**
 * 字节小手柄
 */
public class Xiaoshoubing extends BasePlugin {
    /**
     * Authorization code from the last successful authorize call. It is reused as the user id in
     * the auth-info delegate and in payReport, and set to null when the SDK reports expired auth
     * info.
     */
    private String userId;
    /**
     * Access token read from the login result JSON. It is null until loginResult runs and is set
     * to null again on expiry, so the delegate keeps failing until both this field and userId are
     * set.
     */
    private String access_token;
    /**
     * Account uid saved by loginReport and passed to every role register, role login and role
     * report. It is still null if role reports arrive before loginReport has run.
     */
    private String fid;

    public Xiaoshoubing(SDKParams params){
        super(params);
    }

    /**
     * Nothing is done at application start; SDK setup happens in onCreate and activate instead.
     */
    @Override
    public void init(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Hands the activity to the SDK as its game activity; SDK init itself is done in activate,
        // not here.
        GBCommonSDK.onCreate(activity);
        GBCommonSDK.setGameActivity(activity);
    }

    @Override
    public void activate(final Activity activity) {
        super.activate(activity);
        try{
            //检测SDK
            Class<?> mPlatformSDK = Class.forName("com.bytedance.ttgame.tob.common.host.api.GBCommonSDK");
            if (mPlatformSDK == null) return;

            GBCommonSDK.init(activity, new InitCallback() {
                @Override
                public void onSuccess() {
                    // Set here when init succeeds; login checks it and refuses to authorize while
                    // it is false.
                    isInit = true;
                    // The auth-info delegate is registered only after init succeeds, so from then
                    // on the SDK can ask for the stored token and code.
                    douyinSDkInitSuccess();

                    IDataLinkService dataLinkService = GBCommonSDK.getService(IDataLinkService.class);
                    // Reports game activation to the data-link service; the boolean result is only
                    // logged.
                    boolean result = dataLinkService.onGameActive();
                    Log.e(TAG, "onGameActive result:" + result);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // On failure isInit is left untouched, so a later login call reports that the
                    // SDK is not initialised unless something else has set the flag.
                    Log.e(TAG, "init onFailed code:" + errorCode + " -- msg:" + errorMsg);
                }
            });
        } catch (UnsatisfiedLinkError | SecurityException | ClassNotFoundException e){
            // Class loading and native link failures are logged exactly like any other exception;
            // activate never rethrows.
            BstLog.e(TAG, "initXiaoshoubingSDK init error", e);
        } catch (Exception e){
            BstLog.e(TAG, "initXiaoshoubingSDK init error", e);
        }
    }

    @Override
    public void login(OnLoginCallback callback) {
        super.login(callback);
        try{
            // Without a successful init, the login callback gets a failure immediately and no
            // authorization is requested.
            if(isInit){
                IAwemeService service = GBCommonSDK.getService(IAwemeService.class);
                // The outcome arrives asynchronously in onResponse, while the int returned here is
                // checked right after the call.
                int result = service.authorize(activity, "user_info", new AwemeAuthCallback() {
                    @Override
                    public void onResponse(AuthResponse authResponse) {
                        if (authResponse.isSuccess()) {
                            try {
                                // On success the authorization code, not a user id from the SDK,
                                // becomes userId and is passed to the login callback as the
                                // account id.
                                userId = authResponse.authCode;
                                Xiaoshoubing.this.callback.onLoginResult(true, userId, "登录成功");
                            } catch (Exception e) {
                                Log.e(TAG, "login onFinish error", e);
                                Xiaoshoubing.this.callback.onLoginResult(false, "", "登录失败");
                            }
                        } else {
                            // A user cancel and any other error both report failure. A cancel
                            // shows a fixed message, while other errors show the SDK's own
                            // errorMsg in the toast and the callback.
                            if (authResponse.isCancel()) {
                                Toast.makeText(activity, "取消授权将无法进入游戏",Toast.LENGTH_LONG).show();
                                Xiaoshoubing.this.callback.onLoginResult(false, "", "取消授权将无法进入游戏");
                            } else {
                                Toast.makeText(activity, authResponse.errorMsg,Toast.LENGTH_LONG).show();
                                Xiaoshoubing.this.callback.onLoginResult(false, "", authResponse.errorMsg);
                            }
                        }
                    }
                });
                // A return value of 1 is handled as the authorization feature being unavailable: a
                // toast is shown and a failed login is reported. Any other value leaves the
                // outcome to onResponse.
                if(result == 1){
                    Toast.makeText(activity, "授权功能不可用",Toast.LENGTH_LONG).show();
                    this.callback.onLoginResult(false, "", "授权功能不可用");
                }
            }else{
                BstLog.e(TAG, "The sdk needs to be initialized before logging in");
                this.callback.onLoginResult(false, "", "请先初始化小手柄sdk");
            }
        }catch (Exception e){
            BstLog.e(TAG, "initBaiduSDK init error", e);
            // Any exception while requesting authorization reaches the caller as a failed login
            // instead of being propagated.
            this.callback.onLoginResult(false, "", "登录出现异常");
        }
    }

    @Override
    public void loginResult(String result) {
        super.loginResult(result);
        try {
            Log.i(TAG, "loginResult");
            // The result must be valid JSON or the catch below only logs the error. optString
            // gives an empty string when the douyinxsb_accesstoken key is absent, and the delegate
            // treats that the same as having no token.
            JSONObject json = new JSONObject(result);
            access_token = json.optString("douyinxsb_accesstoken");
        } catch (Exception e) {
            Log.e(TAG, "loginResult -- error:", e);
        }
    }

    @Override
    public void logout() {
        super.logout();
        Log.i(TAG, "logout");
        IAwemeService service = GBCommonSDK.getService(IAwemeService.class);
        // Clears the SDK's stored auth info only; the local userId and access_token fields keep
        // their values.
        service.clearDouYinAuthInfo();
    }

    @Override
    public void registerReport(String uid, String promotionId) {
        IDataLinkService service = GBCommonSDK.getService(IDataLinkService.class);
        // Reports a newly registered account to the data-link service; promotionId is not used
        // here.
        boolean result = service.onAccountRegister(uid);
        Log.i(TAG, "registerReport -- uid:" + uid + " -- result:" + result);
    }

    @Override
    public void loginReport(String uid) {
        // Keeps the uid for roleInfoReport, which files every role event under this account id.
        fid = uid;
        IDataLinkService service = GBCommonSDK.getService(IDataLinkService.class);
        boolean result = service.onAccountLogin(uid, System.currentTimeMillis());
        Log.i(TAG, "loginReport -- uid:" + uid + " -- result:" + result);
    }

    @Override
    public void roleInfoReport(ProxyRole role) {
        Log.i(TAG, "roleInfoReport -- role:" + role);
        String eventname = role.getEventname();
        // Event names are matched loosely. A name containing 创, or exactly "2", counts as role
        // creation; a name containing 进, or exactly "1", counts as role login. The creation test
        // runs first, so a name containing both characters counts as creation. An empty name skips
        // both, and only the role report below runs.
        if (!TextUtils.isEmpty(eventname)) {
            if (eventname.contains("创") || TextUtils.equals("2", eventname)) {
                IDataLinkService dataLinkService = GBCommonSDK.getService(IDataLinkService.class);
                dataLinkService.onRoleRegister(fid, role.getRoleid());

            } else if (eventname.contains("进") || TextUtils.equals("1", eventname)) {
                IDataLinkService dataLinkService = GBCommonSDK.getService(IDataLinkService.class);
                // Role login passes 0L as its time argument, whereas loginReport passes the
                // current time.
                dataLinkService.onRoleLogin(fid, role.getRoleid(), 0L);

            }
        }
        // The role report runs on every call, whatever the event name is.
        IGameRoleService gameRoleService = GBCommonSDK.getService(IGameRoleService.class);
        JSONObject json = new JSONObject();
        // The gender argument is an empty string and the extra data is an empty JSON object.
        GameAccountRole gameRole = new
                // 参数：role_id，role_name，role_level，server_id，server_name，role_gender
                GameAccountRole(role.getRoleid(), role.getRolename(),
                role.getRolelevel(), role.getServerid(), role.getServername(), "", json);

        gameRoleService.reportGameRole(fid, gameRole, new IGameRoleReportResult() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "roleInfoReport -- onSuccess");
            }

            @Override
            public void onFailed(int i, String s) {
                Log.i(TAG, "roleInfoReport -- onFailed errorCode："+ i + " -- errorMsg："+ s);
            }
        });
    }

    @Override
    public void payReport(boolean success, String roleId, String goodsCode, String goodsName, String goodsDesc, double money, String gameOrder, String extension) {
        Log.i(TAG, "payReport -- isSuccess:"+ success +" -- roleId:"+ roleId +
                " -- goodsID:"+ goodsCode + " -- goodsName:"+ goodsName +" -- goodsDesc:"+ goodsDesc
                + " -- amount:"+ money + " -- orderId:"+ gameOrder);
        // Failed payments are logged but never reported.
        if (!success) return;
        IDataLinkService dataLinkService = GBCommonSDK.getService(IDataLinkService.class);
        // money is converted from whole units to cents, and rounding absorbs floating-point error:
        // 19.99 * 100 is 1998.9999999999998, which Math.round turns into 1999. The user argument
        // is userId, the stored authorization code.
        dataLinkService.onPay(this.userId, roleId, gameOrder, Math.round(money * 100), goodsCode, goodsName, goodsDesc);
    }

    /**
     * 抖音SDK初始化成功
     */
    private void douyinSDkInitSuccess() {
        Log.e(TAG, "douyinSDkInitSuccess");
        final IAwemeService service = GBCommonSDK.getService(IAwemeService.class);

        //抖音SDK请求小手柄获取access_token
        service.setDouYinAuthInfoDelegate(new IDouYinAuthInfoDelegate() {
            @Override
            public void getDouYinAuthInfo(IGetDouYinAuthCallback iGetDouYinAuthCallback) {
                Log.e(TAG, "getDouYinAuthInfo hasAccessToken:" + !TextUtils.isEmpty(access_token)
                        + " -- hasUserId:" + !TextUtils.isEmpty(userId));
                // Both the token and the authorization code must be non-empty. If either is
                // missing, onFailed is called with code -1, for example before loginResult has run
                // or after an expiry has cleared them.
                if(TextUtils.isEmpty(access_token) || TextUtils.isEmpty(userId)){
                    iGetDouYinAuthCallback.onFailed(-1, "获取授权信息失败");
                }else{
                    iGetDouYinAuthCallback.onSuccess(new DouYinAuthInfo(access_token, userId));
                }
            }

            @Override
            public void updateDouYinAuthInfo(IGetDouYinAuthCallback iGetDouYinAuthCallback) {
                //授权信息过期，清空本地保存的授权信息
                Log.e(TAG, "updateDouYinAuthInfo");
                // Clearing both fields makes the next getDouYinAuthInfo request fail until a new
                // login and loginResult fill them again. The callback passed in is never invoked
                // here.
                access_token = null;
                userId = null;
            }
        });
    }
}
