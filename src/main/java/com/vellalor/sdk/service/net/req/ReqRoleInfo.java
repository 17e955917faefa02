package com.vellalor.sdk.service.net.req;

import com.vellalor.sdk.entity.BaseRequset;

public class ReqRoleInfo extends BaseRequset {
    public String username;
    public String token;
    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    public String balance;
    public String vipLevel;
    public String roleLevel;
    public String partyName;
    public String createTime;
    /** 1 创建角色，2 角色升级，3 进入游戏 */
    public int event;
}
