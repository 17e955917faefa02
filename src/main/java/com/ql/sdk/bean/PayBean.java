/*
 * Holds a payment request for one role on one server and serializes it as JSON including sign or
 * as a key-sorted TreeMap without sign. Unlike the login and order beans it has no gameid and no
 * device key. Both forms carry the same twelve other keys.
 */
package com.ql.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBean extends BaseBean {
    public int appid;
    public String prefix;
    public String sign;
    /**
     * 玩家token
     */
    public String token;
    /**
     * 唯一设备码
     */
    public String imeil;
    /**
     * 支付金额
     */
    public String amount;
    /**
     * 服务器ID
     */
    public String serverid;
    /**
     * 角色id
     */
    public String roleid;
    public String attach;
    /**
     * 角色等级
     */
    public String rolelevel;
    /**
     * 角色名称
     */
    public String rolename;
    /**
     * Defaults to "0" so the key has a value even if the caller never sets it.
     */
    public String power = "0";
    /**
     * 默认为1
     */
    public String ext = "1";

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        String json = "";
        try {
            // appid is stored as a JSON number here but as a decimal string in toTreeMap, e.g. 12
            // versus "12".
            jsonObject.put("appid", appid);
            jsonObject.put("sign", sign);
            jsonObject.put("token", token);
            jsonObject.put("imeil", imeil);
            jsonObject.put("channel_mark", prefix);
            jsonObject.put("amount", amount);
            jsonObject.put("serverid", serverid);
            jsonObject.put("roleid", roleid);
            jsonObject.put("rolename", rolename);
            jsonObject.put("attach", attach);
            jsonObject.put("rolelevel", rolelevel);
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
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appid", "" + appid);
        map.put("token", token);
        map.put("imeil", imeil);
        map.put("channel_mark", prefix);
        map.put("amount", amount);
        map.put("serverid", serverid);
        map.put("roleid", roleid);
        map.put("rolename", rolename);
        map.put("attach", attach);
        map.put("rolelevel", rolelevel);
        map.put("power", power);
        map.put("ext", ext);

        return map;
    }
}
