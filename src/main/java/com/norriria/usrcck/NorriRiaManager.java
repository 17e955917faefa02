package com.norriria.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import com.norriria.proxy.ProxyCallback;
import com.norriria.proxy.ProxyError;
import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.model.GameRoleData;
import com.norriria.usrcck.model.OrderInfo;
import com.norriria.usrcck.model.UserInfoCenter;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.units.GCallback;

/**
 * NorriRia SDK 的入口：运行 BstProxyManager，把它的结果交给游戏的 GCallback
 */
public class NorriRiaManager {
    private static final String TAG = "NorriRiaManager";
    private static NorriRiaManager instance;

    private BstProxyManager proxy;
    private Activity activity;

    public static synchronized NorriRiaManager getInstance() {
        if (instance == null) {
            instance = new NorriRiaManager();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        if (proxy == null) {
            proxy = new BstProxyManager();
            proxy.onAppCreate(activity.getApplication());
        }
        proxy.onActivityCreate(activity);
    }

    public void init(Activity activity, final GCallback callback) {
        proxy.setProxyCallback(new ProxyCallback() {
            @Override
            public void onProtocol(boolean accept) {
                BstLog.i(TAG, "onProtocol " + accept);
            }

            @Override
            public void onInit(boolean success, ProxyError error) {
                if (success) {
                    callback.sdk_init_success();
                } else {
                    BstLog.e(TAG, "init failed: " + error.msg);
                    callback.sdk_init_fail();
                }
            }

            @Override
            public void onLogin(boolean success, String uid, ProxyError error) {
                if (success) {
                    callback.sdk_login_success(uid);
                } else {
                    callback.sdk_login_fail(error.code, error.msg);
                }
            }

            @Override
            public void onLogout(boolean success, ProxyError error) {
                callback.sdk_logout();
            }

            @Override
            public void onChangeAccount(boolean success, String uid, ProxyError error) {
                BstLog.i(TAG, "onChangeAccount " + success + " " + error.msg);
            }

            @Override
            public void onExit(boolean success) {
                if (success) {
                    callback.exit_app();
                    NorriRiaManager.this.activity.finish();
                    Process.killProcess(Process.myPid());
                }
            }

            @Override
            public void onUpdateRole(boolean success, ProxyRole role, ProxyError error) {
                BstLog.i(TAG, "onUpdateRole " + success);
            }

            @Override
            public void onPay(boolean success, String json, ProxyError error) {
                if (success) {
                    callback.sdk_recharge_success(json);
                } else {
                    callback.sdk_recharge_fail(error.code, error.msg);
                }
            }

            @Override
            public void doChangeAccount() {
                proxy.doChangeAccount();
            }
        });
        proxy.initSDK(activity);
    }

    public void SdkShowLogin() {
        proxy.login();
    }

    public void SdkUploadGameRoleInfo(GameRoleData data) {
        UserInfoCenter.getInstance().setGameRoleData(data);
        proxy.updateRole(data);
    }

    public void SdkShowRecharge(GameRoleData data, OrderInfo info, String timestamp, String sign) {
        info.setTimestamp(timestamp);
        info.setSign(sign);
        proxy.createOrder(info, data);
    }

    public void SdkLogout() {
        proxy.logout();
    }

    /**
     * 退出确认：确认后结束游戏
     */
    public void onBackPressed() {
        if (proxy.exit()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        proxy.onExit(true);
                    }
                })
                .show();
    }

    public void showFloat(boolean show) {
        proxy.showFloat(show);
    }

    public void onRestart() {
        proxy.onActivityRestart();
    }

    public void onStart() {
        proxy.onActivityStart();
    }

    public void onResume() {
        proxy.onActivityResume();
    }

    public void onPause() {
        proxy.onActivityPause();
    }

    public void onStop() {
        proxy.onActivityStop();
    }

    public void onDestroy() {
        proxy.onActivityDestroy();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        proxy.onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        BstLog.i(TAG, "onActivityConfigurationChanged " + newConfig.orientation);
    }
}
