/*
 * Declares what a channel adapter provides to the game: Activity lifecycle hooks to forward, plus
 * account, payment, exit, verified-info and role-report calls. These calls report their outcome
 * through the listener objects passed in rather than through return values. QILINSDK is one
 * implementation; it stores the callbacks given here and calls them when its channel SDK reports a
 * result.
 */
package com.ql.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnLogoutCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.ql.sdk.listener.PayParam;

import org.json.JSONObject;

public interface QILINSDKImpl {

    void attachBaseContext(Activity cxt, Context base);

    void initApplication(Context cxt);

    /**
     * QILINSDK leaves this overload empty; there, only the overload that takes a callback starts a
     * login.
     */
    void login(Context ctx, boolean isClick);

    void onCreate(Context cxt);

    void onResume(Context cxt);

    void onNewIntent(Context cxt, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode,
                                    String[] permissions, int[] grantResults);

    void onActivityResult(Context cxt, int requestCode, int resultCode,
                          Intent data);

    void onStart(Context cxt);

    void onPause(Context cxt);

    void onStop(Context cxt);

    void onDestroy(Context cxt);

    void onBackPressed(Context cxt);

    void pay(Context cxt, PayParam pParam, OnPayCallback payCallback);

    void onConfigurationChanged(Context cxt, Configuration newConfig);

    void onRestart(Context cxt);

    void login(Context cxt, boolean isClick, OnLoginCallback loginCb);

    void logout(Context cxt);

    void exit(Context cxt, OnExitCallback exitCb);

    void setUserLogoutCallback(OnLogoutCallback logoutCb);

    JSONObject getExtJson();

    void getVerifiedInfo(Context cxt, OnVerifiedInfoCallback ciCb);

    /**
     * In QILINSDK nothing is uploaded unless the user is logged in and the key role fields are
     * non-empty and not "0".
     */
    void updateGameRoleData(final Context cxt, final RoleInfo roleInfo, final OnUploadCallback listener);

    void ObtainLoginPara(JSONObject json);
}
