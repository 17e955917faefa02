package com.norriria.proxy;

/**
 * 游戏角色
 */
public class ProxyRole {
    protected String serverid;
    protected String servername;
    protected String roleid;
    protected String rolename;
    protected String rolebalance;
    protected String rolelevel;
    protected String viplevel;
    protected String partyid;
    protected String partyname;
    protected String rolegender;
    protected String rolepower;
    protected String partyroleid;
    protected String partyrolename;
    protected String professionid;
    protected String friendlist;
    protected String eventname;

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRolebalance() {
        return rolebalance;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getViplevel() {
        return viplevel;
    }

    public String getPartyid() {
        return partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public String getRolegender() {
        return rolegender;
    }

    public String getRolepower() {
        return rolepower;
    }

    public String getPartyroleid() {
        return partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public String getProfessionid() {
        return professionid;
    }

    public String getFriendlist() {
        return friendlist;
    }

    public String getEventname() {
        return eventname;
    }
}
