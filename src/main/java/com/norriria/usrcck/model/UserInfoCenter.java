package com.norriria.usrcck.model;

/**
 * 当前登录的用户与角色
 */
public class UserInfoCenter {
    private static UserInfoCenter instance;
    private SdkUserInfo sdkUserInfo;
    private GameRoleData gameRoleData;

    public static synchronized UserInfoCenter getInstance() {
        if (instance == null) {
            instance = new UserInfoCenter();
        }
        return instance;
    }

    public SdkUserInfo getSdkUserInfo() {
        return sdkUserInfo;
    }

    public void setSdkUserInfo(SdkUserInfo sdkUserInfo) {
        this.sdkUserInfo = sdkUserInfo;
    }

    public void setGameRoleData(GameRoleData gameRoleData) {
        this.gameRoleData = gameRoleData;
    }
}
