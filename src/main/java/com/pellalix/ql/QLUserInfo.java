/*
 * Holds the data for one role report, made of a report type plus a JSON string parsed lazily on
 * first read. GetRoleInfos maps the type to an SDK role event and fills a RoleInfo from the JSON
 * keys, using 0, empty or "0" defaults for missing values. The parsing helpers behave as they do
 * in QLPayUInfo.
 */
package com.pellalix.ql;

import android.util.Log;

import com.ql.sdk.bean.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QLUserInfo {
    private String sInfo = "";
    /**
     * 0 means role creation, 1 server entry, and any other value a level change; only GetRoleInfos
     * reads it.
     */
    private int report_type  =0;
    private JSONObject jInfo;
    /**
     * Reset by SetUserInfo and set by Parse, so each new sInfo is parsed at most once.
     */
    private boolean isInit;


    public void SetUserInfo(int type,String sInfo) {

        this.sInfo = sInfo;
        isInit = false;

        this.report_type = type;
        Log.i("QL","\n上报信息："+sInfo + " type:"+report_type);
    }

    ////////////////////////////////下边的不用动/////////////////////////////////////

    RoleInfo roleInfos = new RoleInfo();
    /**
     * Each call refills and returns the same RoleInfo, so values from the latest SetUserInfo
     * replace the previous report's values.
     */
    public RoleInfo GetRoleInfos(){

        // report_type 0 = create, 1 = login, otherwise level up
        if(report_type == 0){
            roleInfos.roleEvent = RoleInfo.CREATE_ROLE;
        }else if(report_type == 1){
            roleInfos.roleEvent = RoleInfo.ENTER_SERVER;
        } else  {
            roleInfos.roleEvent = RoleInfo.ROLE_LEVEL;
        }

        // Integer keys become strings, so a missing ZoneID gives "0"; the Diamond key supplies
        // roleBalance.
        roleInfos.serverId = ""+getZoneID();
        roleInfos.serverName = getZoneName();
        roleInfos.roleName = getRoleName();
        roleInfos.roleId = ""+getRoleID();
        roleInfos.roleBalance = ""+getDiamond();
        roleInfos.roleLevel =  ""+getRoleLevel();
        // partyName is filled from paramStr, not from GuildName.
        roleInfos.partyName = getParamStr();
        // A VIP of 3 gives "3"; a VIP of 0, or a missing or non-numeric key, gives "1".
        roleInfos.vipLevel = (getVIP()!= 0 ? getVIP()+"" : "1");
        roleInfos.roleCreateTime = getCreateTime();
        roleInfos.power = getRoleCapability();

        return roleInfos;
    }



    public String getProductDesc() {
        return GetStringByName("ProductDesc");
    }

    public String getProductName() {
        return GetStringByName("ProductName");
    }

    public String getUserID() {
        return GetStringByName("UserID");
    }

    public String getZoneName() {
        return GetStringByName("ZoneName");
    }

    public String getParamStr() {
        return GetStringByName("paramStr");
    }

    public String getRoleCapability(){
        // An empty or missing roleCapability becomes "0".
        if(GetStringByName("roleCapability").isEmpty())
            return "0";
        return GetStringByName("roleCapability");
    }

    private int GetIntByName(String nKey) {
        int nResult = 0;
        Parse();
        if (jInfo == null) {
            return nResult;
        }
        try {
            // Numbers or numeric strings are accepted; anything else is logged and 0 returned.
            nResult = jInfo.getInt(nKey);
        } catch (JSONException e) {
            Log.e("UserInfo", e.getMessage());
        }
        return nResult;
    }

    private String GetStringByName(String nKey){
        String sResult = "";
        Parse();
        if (jInfo == null){
            return sResult;
        }
        try {
            // Any non-null value is returned as text; a missing key is logged and gives an empty
            // string.
            sResult = jInfo.getString(nKey);
        } catch (JSONException e) {
            Log.e("UserInfo", e.getMessage());
        }
        return sResult;
    }

    private boolean HasKeyByName(String nKey){
        Parse();
        if (jInfo == null){
            return false;
        }
        return jInfo.has(nKey);
    }

    private void Parse(){
        if(!isInit){
            try {
                // A parse failure leaves jInfo unchanged but still sets isInit, so no new parse
                // happens until the next SetUserInfo.
                jInfo = new JSONObject(sInfo);
            } catch (JSONException e) {
                Log.e("UserInfo", e.getMessage());
            }finally {
                isInit = true;
            }
        }
    }

    public int getCurrency(){
        return GetIntByName("Currency");
    }

    public boolean hasCurrency(){
        return HasKeyByName("Currency");
    }

    public String getCreateTime() {
        return GetStringByName("CreateTime");
    }

    public int getDiamond() {
        return GetIntByName("Diamond");
    }

    public boolean hasDiamond() {
        return HasKeyByName("Diamond");
    }

    public String getGuildName() {
        return GetStringByName("GuildName");
    }

    public boolean hasGuildName(){
        return HasKeyByName("GuildName");
    }

    /**
     * Unlike the integer getters, Ratio is read as text here.
     */
    public String getRatio() {
        return GetStringByName("Ratio");
    }

    public int getRoleID() {
        return GetIntByName("RoleID");
    }

    public boolean hasRoleID() {
        return HasKeyByName("RoleID");
    }

    public int getRoleLevel() {
        return GetIntByName("RoleLevel");
    }

    public boolean hasRoleLevel() {
        return HasKeyByName("RoleLevel");
    }

    public String getRoleName() {
        return GetStringByName("RoleName");
    }

    public boolean hasRoleName() {
        return HasKeyByName("RoleName");
    }

    public int getVIP() {
        return GetIntByName("VIP");
    }

    public boolean hasVIP() {
        return HasKeyByName("VIP");
    }

    public int getZoneID() {
        return GetIntByName("ZoneID");
    }

    public boolean hasZoneID() {
        return HasKeyByName("ZoneID");
    }

    public boolean hasZoneName() {
        return HasKeyByName("ZoneName");
    }

}
