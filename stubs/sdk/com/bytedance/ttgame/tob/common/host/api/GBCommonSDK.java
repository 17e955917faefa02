package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for bytedance GBCommonSDK (Douyin "xiaoshoubing": authorization, data link, game role), which no
 * registry serves. A sign-in or ad service is not rebuilt: every call is recorded in order; init and reports
 * succeed, and authorization grants a new code (a test may make the player cancel it).
 */
public class GBCommonSDK {
    public static final List<String> events = new ArrayList<>();
    /** set by a test: the player cancels the next authorization */
    public static boolean cancelAuthorization;
    public static IDouYinAuthInfoDelegate authInfoDelegate;

    private static final Services SERVICES = new Services();

    public static void onCreate(Activity activity) {
        events.add("onCreate");
    }

    public static void setGameActivity(Activity activity) {
    }

    public static void init(Activity activity, InitCallback callback) {
        events.add("init");
        callback.onSuccess();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        return (T) SERVICES;
    }

    private static class Services implements IAwemeService, IDataLinkService, IGameRoleService {
        @Override
        public int authorize(Activity activity, String scope, AwemeAuthCallback callback) {
            events.add("authorize " + scope);
            callback.onResponse(cancelAuthorization ? new AuthResponse(null, true) : new AuthResponse("code" + events.size(), false));
            cancelAuthorization = false;
            return 0;
        }

        @Override
        public void clearDouYinAuthInfo() {
            events.add("clearDouYinAuthInfo");
        }

        @Override
        public void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate) {
            authInfoDelegate = delegate;
        }

        @Override
        public boolean onGameActive() {
            events.add("active");
            return true;
        }

        @Override
        public boolean onAccountRegister(String uid) {
            events.add("register " + uid);
            return true;
        }

        @Override
        public boolean onAccountLogin(String uid, long time) {
            events.add("login " + uid);
            return true;
        }

        @Override
        public void onRoleRegister(String uid, String roleId) {
            events.add("roleRegister " + uid + " " + roleId);
        }

        @Override
        public void onRoleLogin(String uid, String roleId, long time) {
            events.add("roleLogin " + uid + " " + roleId);
        }

        @Override
        public void onPay(String userId, String roleId, String orderId, long amount, String goodsId, String goodsName, String goodsDesc) {
            events.add("pay " + roleId + " " + orderId + " " + amount);
        }

        @Override
        public void reportGameRole(String fid, GameAccountRole role, IGameRoleReportResult result) {
            events.add("gameRole " + fid + " " + role.roleId);
            result.onSuccess();
        }
    }
}
