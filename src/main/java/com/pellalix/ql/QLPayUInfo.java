/*
 * Holds one payment request, made of the order, product and amount passed to SetUserInfo plus a
 * JSON string of role and zone data. The first getter after SetUserInfo parses the JSON lazily,
 * and each named getter reads one key with a default on any miss. GetPayInfos combines these
 * values into the PayParam sent to the SDK.
 */
package com.pellalix.ql;

import android.util.Log;

import com.ql.sdk.listener.PayParam;

import org.json.JSONException;
import org.json.JSONObject;

public class QLPayUInfo {

    /**
     * Raw JSON from the game, parsed into jInfo only when a getter needs it.
     */
    private String sInfo="";

    private JSONObject jInfo;

    /**
     * False means sInfo changed since the last parse; Parse sets it true after any attempt, so
     * each SetUserInfo string is parsed at most once.
     */
    private boolean isInit;
	private String orderID;
	private String productID;
	private double amount;

	/**
	 * A single PayParam that every GetPayInfos call refills and returns.
	 */
	PayParam paymentInfo = new PayParam();


    public PayParam GetPayInfos(){
        // Integer keys become strings, so a missing or non-numeric RoleID yields "0"; an amount of
        // 6.0 gives money "6.0".
        paymentInfo.roleId = ""+getRoleID();
        paymentInfo.money = String.valueOf(amount);
        paymentInfo.serverid =""+getZoneID();
        paymentInfo.serverName = getZoneName();
        paymentInfo.productName = getProductName();
        paymentInfo.productDesc = getProductDesc();
        // The order ID goes out in attach, and the game's paramStr goes in ext.
        paymentInfo.attach = orderID;
        paymentInfo.power = getRoleCapability();
        paymentInfo.ext = getParamStr();
        paymentInfo.roleName = getRoleName();
        paymentInfo.roleLevel = ""+getRoleLevel();
        return paymentInfo;
    }

    public void SetUserInfo(String sInfo ,String orderID,String productID,double amount){
        this.sInfo = sInfo;
        // Clearing isInit forces the next getter to reparse the new sInfo.
        isInit = false;
        this.orderID = orderID;
        this.productID = productID;
        this.amount = amount;
        Log.i("QY","\n支付信息："+sInfo +" order:"+orderID  +" productID:"+productID  +" amount:"+amount);
    }

    ////////////////////////////////下边的不用动/////////////////////////////////////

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
        // An empty or missing roleCapability becomes "0"; other values are returned as stored.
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
            // org.json accepts numbers or numeric strings, so "12" gives 12; a missing key or
            // other text is logged and 0 returned.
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
            // Any non-null value is returned as text, for example 5 becomes "5"; a missing key is
            // logged and gives an empty string.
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
                // On a JSONException jInfo is not reassigned, so getters see the object it held
                // before, or null before the first successful parse.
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

    public int getRatio() {
        return GetIntByName("Ratio");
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
