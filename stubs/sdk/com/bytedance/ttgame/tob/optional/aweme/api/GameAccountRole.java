package com.bytedance.ttgame.tob.optional.aweme.api;

import org.json.JSONObject;

/** Stand-in for bytedance GBCommonSDK: a game role for the Douyin game-role report. */
public class GameAccountRole {
    public final String roleId;
    public final String roleName;
    public final String roleLevel;
    public final String serverId;
    public final String serverName;
    public final String roleGender;
    public final JSONObject extra;

    public GameAccountRole(String roleId, String roleName, String roleLevel, String serverId, String serverName,
                           String roleGender, JSONObject extra) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleGender = roleGender;
        this.extra = extra;
    }
}
