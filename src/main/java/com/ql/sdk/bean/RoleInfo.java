/*
 * Describes a game role and its server, plus an event code from the constants CREATE_ROLE through
 * OTHER, and serializes it as JSON with sign or as a key-sorted TreeMap without sign. The JSON and
 * map keys are lowercase forms of the field names, such as servername for serverName. roleEvent
 * and roleCreateTime are not included in either form.
 */
package com.ql.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo extends BaseBean {

    /**
     * Event codes run from 1 to 6; an unset roleEvent stays 0, which matches none of them.
     */
    public static final int CREATE_ROLE = 1;
    public static final int ROLE_LEVEL = 2;
    public static final int ENTER_SERVER = 3;
    public static final int PAY = 4;
    public static final int QUIT_GAME = 5;
    public static final int OTHER = 6;

    public int appid;
    public String prefix;
    public String sign;
    public String token;
    public String imeil;
    /**
     * 服务器名称
     */
    public String serverName;
    /**
     * 服务器ID
     */
    public String serverId;
    /**
     * 角色ID
     */
    public String roleId;
    /**
     * 角色的VIP等级
     */
    public String vipLevel;
    /**
     * 角色等级
     */
    public String roleLevel;
    /**
     * 角色拥有的货币
     */
    public String roleBalance;
    /**
     * 角色所属公会
     */
    public String partyName;
    /**
     * 角色创建时间
     */
    public String roleCreateTime;
    /**
     * 角色名称
     */
    public String roleName;
    /**
     * Defaults to "0"; setPower can replace it, and the new value, null included, goes into both
     * forms.
     */
    public String power = "0";
    /**
     * 默认为1
     */
    public String ext = "1";
    /**
     * 角色事件类型，取值见上方常量
     */
    public int roleEvent;

    public String getExt() {
        return ext;
    }

    public String getPower() {
        return power;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setPower(String power) {
        this.power = power;
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        String json = "";
        try {
            // Only appid is a JSON number; every other value, including vipLevel and roleLevel, is
            // written as the string it holds.
            jsonObject.put("appid", appid);
            jsonObject.put("sign", sign);
            jsonObject.put("token", token);
            jsonObject.put("imeil", imeil);
            jsonObject.put("channel_mark", prefix);
            jsonObject.put("servername", serverName);
            jsonObject.put("serverid", serverId);
            jsonObject.put("roleid", roleId);
            jsonObject.put("rolename", roleName);
            jsonObject.put("viplevel", vipLevel);
            jsonObject.put("rolelevel", roleLevel);
            jsonObject.put("rolebalance", roleBalance);
            jsonObject.put("partyname", partyName);
            jsonObject.put("power", power);
            jsonObject.put("ext", ext);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        // Keys are sorted, so appid comes first and viplevel last, whatever order they are added
        // in.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appid", "" + appid);
        map.put("token", token);
        map.put("imeil", imeil);
        map.put("channel_mark", prefix);
        map.put("servername", serverName);
        map.put("serverid", serverId);
        map.put("roleid", roleId);
        map.put("rolename", roleName);
        map.put("viplevel", vipLevel);
        map.put("rolelevel", roleLevel);
        map.put("rolebalance", roleBalance);
        map.put("partyname", partyName);
        map.put("power", power);
        map.put("ext", ext);

        return map;
    }
}
