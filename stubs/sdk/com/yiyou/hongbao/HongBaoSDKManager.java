package com.yiyou.hongbao;

import android.app.Activity;

import com.yiyou.hongbao.bean.request.HBRoleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the red-packet SDK (com.yiyou.hongbao), which no registry serves: a red-packet service is not
 * rebuilt; it keeps the player it was given and the roles it was told about until logout.
 */
public class HongBaoSDKManager {
    private static HongBaoSDKManager instance;

    public String username;
    public String token;
    public final List<HBRoleInfo> roles = new ArrayList<>();

    public static synchronized HongBaoSDKManager getInstance() {
        if (instance == null) {
            instance = new HongBaoSDKManager();
        }
        return instance;
    }

    public void init(Activity activity, String username, String token) {
        this.username = username;
        this.token = token;
    }

    public void uploadRoleInfo(Activity activity, HBRoleInfo roleInfo) {
        roles.add(roleInfo);
    }

    public void logout() {
        username = null;
        token = null;
        roles.clear();
    }

    public void onDestroy(Activity activity) {
    }
}
