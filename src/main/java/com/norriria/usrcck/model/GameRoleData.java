package com.norriria.usrcck.model;

import com.norriria.proxy.ProxyRole;

/**
 * 游戏上报的角色
 */
public class GameRoleData extends ProxyRole {
    private String profession;

    public void setServerId(String serverId) {
        serverid = serverId;
    }

    public void setServerName(String serverName) {
        servername = serverName;
    }

    public void setRoleId(String roleId) {
        roleid = roleId;
    }

    public void setRoleName(String roleName) {
        rolename = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        rolelevel = roleLevel;
    }

    public void setRoleBalance(String roleBalance) {
        rolebalance = roleBalance;
    }

    public void setPartyRoleId(String partyRoleId) {
        partyroleid = partyRoleId;
    }

    public void setRolePower(String rolePower) {
        rolepower = rolePower;
    }

    public void setVipLevel(String vipLevel) {
        viplevel = vipLevel;
    }

    public void setRoleGender(String roleGender) {
        rolegender = roleGender;
    }

    public void setPartyName(String partyName) {
        partyname = partyName;
    }

    public void setProfessionId(String professionId) {
        professionid = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFriendList(String friendList) {
        friendlist = friendList;
    }

    public void setEventName(String eventName) {
        eventname = eventName;
    }
}
