/*
 * Connects the game-facing QILINSDKImpl calls to the WeltaNiaApi singleton and turns that SDK's
 * events back into the game's login, pay, logout and exit callbacks. onCreate keeps the Activity,
 * registers one anonymous M_BREventListener and starts channel init. The listener methods update
 * the shared isInit, isGoLogin and isLogin flags and call the callback that the most recent login,
 * pay, exit or setUserLogoutCallback call stored. A login requested before init succeeds is
 * remembered and replayed from onInitFinished. Results come back through the listener, so each
 * callback field is set before the matching WeltaNiaApi call.
 */
package com.ql.sdk.mandi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.core.WeltaNiaApi;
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

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public class QILINSDK implements QILINSDKImpl {
    private Activity mActivity;

    private OnExitCallback mOnExitCallback;
    private OnLoginCallback mOnLoginCallback;
    private OnPayCallback mOnPayCallback;

    /**
     * isInit is set only by onInitFinished, isGoLogin marks a login requested before init
     * succeeded, and isLogin turns true on login success and false on logout success; it gates
     * logout and role upload.
     */
    private boolean isInit = false;
    private boolean isGoLogin = false;
    private boolean isLogin = false;

    /**
     * cxt must be an Activity or the cast throws ClassCastException; mActivity is used later for
     * the toast, for finishing on exit and as the guard for result forwarding.
     */
    @Override
    public void onCreate(Context cxt) {
        mActivity = (Activity) cxt;
        initSDK();
    }

    /**
     * Set by setUserLogoutCallback and called only after a successful logout.
     */
    private OnLogoutCallback onLogoutCallback;


    /**
     * 初始化
     */
    private void initSDK() {

        //设置回调接口和初始化SDK
        WeltaNiaApi.getInstance().setEventListener(new M_BREventListener() {

            // On failure the flag is cleared and any pending login is failed with code -1, so the
            // game is not left waiting.
            @Override
            public void onInitFinished(WeltaNiaState state) {
                if (state.isSuccess()) {
                    isInit = true;
                    // If login was called before this event, isGoLogin is true; clearing it before
                    // doLogin keeps a later init event from starting a second login.
                    if (isGoLogin) {
                        isGoLogin = false;
                        doLogin();
                    }
                } else {
                    Toast.makeText(mActivity, "渠道初始化失败", Toast.LENGTH_SHORT).show();
                    isInit = false;
                    if (isGoLogin) {
                        isGoLogin = false;
                        if (mOnLoginCallback != null)
                            mOnLoginCallback.onLoginFailure(-1, "渠道初始化失败");
                    }
                }
            }

            @Override
            public void onLoginFinished(WeltaNiaState state, WeltaNiaUser user) {
                // The channel uid becomes the username, and code 1 marks success for the game.
                if (state.isSuccess()) {
                    isLogin=true;
                    LoginResultParam loginResultParam = new LoginResultParam();
                    loginResultParam.setUsername(user.getUid());
                    loginResultParam.setToken(user.getToken());
                    loginResultParam.setMsg("登录成功");
                    loginResultParam.setCode(1);

                    MgLog.msg("登陆成功回调");
                    MgLog.msg("username:" + loginResultParam.getUsername());
                    // The token is logged only as "***" or as empty, never in full.
                    MgLog.msg("token:" + (TextUtils.isEmpty(loginResultParam.getToken()) ? "" : "***"));

                    if (mOnLoginCallback!=null)
                        mOnLoginCallback.onLoginSuccess(loginResultParam);
                } else {
                    if (mOnLoginCallback!=null)
                        mOnLoginCallback.onLoginFailure(-1, state.getMsg());
                }
            }


            @Override
            public void onPayFinished(WeltaNiaState state, WeltaNiaPay weltaNiaPay) {
                // Success maps to paySuccess(1, ...); cancel and any other failure both map to
                // payError(-1, ...) with different messages. Only the callback from the latest pay
                // call is notified.
                if (state.isSuccess()) {

                    if (mOnPayCallback != null)
                        mOnPayCallback.paySuccess(1, "支付成功");

                } else if (state.getCode() == WeltaNiaState.Code.cancel) {
                    if (mOnPayCallback != null)
                        mOnPayCallback.payError(-1,"支付取消");
                }else {
                    if (mOnPayCallback != null)
                        mOnPayCallback.payError(-1,"支付失败");
                }

            }


            @Override
            public void onLogoutFinished(WeltaNiaState state) {

                // A failed logout leaves isLogin unchanged and calls no callback.
                if (state.isSuccess()) {
                    isLogin = false;
                    if (onLogoutCallback != null)
                        //游戏切换账号,游戏来处理
                        onLogoutCallback.onSuccess();
                }

            }

            @Override
            public void onExitFinished(WeltaNiaState state) {
                // The game callback runs before the Activity is finished and the process is
                // killed; a failed exit does nothing.
                if (state.isSuccess()) {
                    if (mOnExitCallback!=null)
                        mOnExitCallback.success();
                    mActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

            }
        });
        // Runs after setEventListener, so the init outcome is handled by onInitFinished above.
        WeltaNiaApi.getInstance().onInit();



    }

    /**
     * Calls the channel login without checking isInit; the outcome arrives in onLoginFinished.
     */
    public void doLogin(){
        WeltaNiaApi.getInstance().onLogin();
    }



    /**
     * Hooks with empty bodies from here on do nothing for this channel.
     */
    @Override
    public void attachBaseContext(Activity cxt, Context base) {

    }

    @Override
    public void initApplication(Context cxt) {

    }

    @Override
    public void login(Context cxt, boolean isClick) {

    }

    @Override
    public void onResume(Context cxt) {


    }

    @Override
    public void onNewIntent(Context cxt, Intent intent) {
    }

    @Override
    public void onStart(Context cxt) {

    }

    @Override
    public void onPause(Context cxt) {

    }

    @Override
    public void onStop(Context cxt) {

    }

    @Override
    public void onDestroy(Context cxt) {

    }

    @Override
    public void onRestart(Context cxt) {
    }

    @Override
    public void login(Context cxt, boolean isClick, OnLoginCallback loginCb) {

        // Stored before the init check so that a deferred login can still report to this callback.
        mOnLoginCallback = loginCb;

        // The request waits in isGoLogin until onInitFinished runs and either replays it or fails
        // it.
        if (!isInit) {
            MgLog.msg("初始化还未成功");
            isGoLogin=true;
            return;
        }

        //登录

        doLogin();


    }

    @Override
    public void logout(Context cxt) {


        // When not logged in, the call is dropped; the result otherwise arrives in
        // onLogoutFinished.
        if (isLogin)
            WeltaNiaApi.getInstance().onLogout();//切换账号接口

    }

    @Override
    public void setUserLogoutCallback(OnLogoutCallback logoutCb) {
        onLogoutCallback = logoutCb;
    }




    @Override
    public void exit(Context cxt, OnExitCallback exitCb) {
        // The outcome arrives in onExitFinished, which kills the process on success.
        mOnExitCallback = exitCb;
        //弹出退出游戏框
        WeltaNiaApi.getInstance().onExit();
    }

    @Override
    public void onBackPressed(Context cxt) {
        // Opens the same exit flow but keeps whatever exit callback an earlier exit call stored,
        // which may be null.
        WeltaNiaApi.getInstance().onExit();
    }

    @Override
    public void pay(Context cxt, PayParam pParam, OnPayCallback payCallback) {
        // The price is converted from yuan to fen and rounded half-up: "6" becomes "600" and
        // "12.345" becomes 1234.5 and then "1235"; money that is not numeric makes BigDecimal
        // throw. attach serves as the order number, and productName serves as both product id and
        // name.
        mOnPayCallback =payCallback ;
        //SDK支付接口,要传入pay对象
        WeltaNiaPay pay = new WeltaNiaPay()
                .setOrderNum(pParam.attach)		//游戏服务器订单号
                .setProductId(pParam.productName)		//道具ID
                .setProductName(pParam.productName)		//道具名称
                .setProductDesc(pParam.productDesc)        //道具描述
                .setProductCount("1")		//道具数量
                .setProductPrice(new BigDecimal(pParam.money).multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toString())	//道具价格，单位分
                .setCurrencyName("金币")	//游戏货币名称
                .setExchangeRate("1")		//兑换比率
                .setRoleId(pParam.roleId)		//角色ID
                .setRoleName(pParam.roleName)		//角色名称
                .setServerId(pParam.serverid)		//区服ID
                .setServerName(pParam.serverName)	//区服名称
                ;
        WeltaNiaApi.getInstance().onPay(pay);

    }

    @Override
    public JSONObject getExtJson() {
        // Always returns null for this channel.
        return null;
    }

    @Override
    public void getVerifiedInfo(Context cxt, OnVerifiedInfoCallback ciCb) {

    }

    @Override
    public void updateGameRoleData(final Context cxt,  RoleInfo roleInfo, OnUploadCallback listener) {

        // When not logged in, nothing is uploaded and the listener is never called; it is not
        // called on any path in this method.
        if (isLogin) {
            MgLog.msg("roleInfo.roleName=" + roleInfo.roleName);
            MgLog.msg("roleInfo.roleId=" + roleInfo.roleId);
            MgLog.msg("roleInfo.serverName=" + roleInfo.serverName);
            MgLog.msg("roleInfo.serverId=" + roleInfo.serverId);
            MgLog.msg("roleInfo.roleLevel=" + roleInfo.roleLevel);

            //以下字段渠道如果可以提供就传递进去
            MgLog.msg("roleInfo.roleBalance=" + roleInfo.roleBalance);
            MgLog.msg("roleInfo.partyName=" + roleInfo.partyName);
            MgLog.msg("roleInfo.vipLevel=" + roleInfo.vipLevel);
            MgLog.msg("roleInfo.roleEvent=" + roleInfo.roleEvent);

            // 必须传递的参数都是不能为空字符串的，其中roleId roleLevel serverId 三个char类型的值不能为0，如果渠道没有传递进来，
            // 那么就不调用上传角色接口
            if (TextUtils.isEmpty(roleInfo.roleId) || TextUtils.isEmpty(roleInfo.roleName) ||
                    TextUtils.isEmpty(roleInfo.serverId) || TextUtils.isEmpty(roleInfo.serverName) ||
                    TextUtils.isEmpty(roleInfo.roleLevel)) {
                // Any empty required field stops the upload here.
                MgLog.msg("关键角色信息不全");
                return;
            }

            // For example, a roleLevel of "0" skips the upload even when every field is filled.
            if ("0".equals(roleInfo.roleId)
                    || "0".equals(roleInfo.serverId)
                    || "0".equals(roleInfo.roleLevel)){

                MgLog.msg("角色id和区服id、角色等级为0时，不上传角色信息");
                return;
            }

            // Party id, reincarnation, profession and gender are fixed values, and the numeric
            // roleEvent is mapped by getRoleEvent.
            WeltaNiaRole brRole = new WeltaNiaRole()
                    .setRoleId(roleInfo.roleId)						//角色ID
                    .setRoleName(roleInfo.roleName)						//角色名称
                    .setRoleLevel(roleInfo.roleLevel)						//角色等级
                    .setServerId(roleInfo.serverId)						//角色服务器ID
                    .setServerName(roleInfo.serverName)						//角色服务器名称
                    .setBalance(roleInfo.roleBalance)					//角色游戏货币
                    .setCreateTime(roleInfo.roleCreateTime)					//角色创建时间
                    .setPartyId("0")					//角色所属帮派ID
                    .setPartyName(roleInfo.partyName)					//角色所属帮派名称
                    .setVipLevel(roleInfo.vipLevel)						//角色VIP等级
                    .setRolePower(roleInfo.power)	//战力
                    .setRoleEvent(getRoleEvent(roleInfo.roleEvent))
                    .setReincarnation("1")						//进阶转生
                    .setProfession("无")	//角色职业
                    .setGender(WeltaNiaRole.Gender.unknown);				//角色性别
            WeltaNiaApi.getInstance().onUpRole(brRole);
        }

    }

    /**
     * 1 maps to create, 2 to levelUp, 3 to online, 4 and 5 both to offline, and 6 to other; any
     * other value, for example 7, stays unknown.
     */
    private WeltaNiaRole.Event getRoleEvent(int evt) {
        WeltaNiaRole.Event re = WeltaNiaRole.Event.unknown;
        switch (evt) {
            case 1:
                //创建角色
                re = WeltaNiaRole.Event.create;
                break;

            case 2:
                //角色升级
                re = WeltaNiaRole.Event.levelUp;
                break;

            case 3:
                //进入游戏
                re = WeltaNiaRole.Event.online;
                break;

            case 4:
                //退出游戏
                re = WeltaNiaRole.Event.offline;
                break;

            case 5:
                //退出区服
                re = WeltaNiaRole.Event.offline;
                break;

            case 6:
                //其他数据上报接口
                re = WeltaNiaRole.Event.other;
                break;
        }
        return re;
    }

    @Override
    public void onConfigurationChanged(Context cxt,
                                       Configuration newConfig) {

    }

    /**
     * Activity的生命周期
     */

    @Override
    public void onActivityResult(Context cxt, int requestCode, int resultCode,
                                 Intent data) {
        // Forwarded only after onCreate has stored the Activity.
        if (mActivity!=null)
            WeltaNiaApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {

        if (mActivity!=null)
            WeltaNiaApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * Does nothing for this channel.
     */
    @Override
    public void ObtainLoginPara(JSONObject json) {

    }
}
