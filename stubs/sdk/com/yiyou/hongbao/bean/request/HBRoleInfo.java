package com.yiyou.hongbao.bean.request;

/** Stand-in for the red-packet SDK (com.yiyou.hongbao): the role it is told about. */
public class HBRoleInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String createRoleTime;
}
