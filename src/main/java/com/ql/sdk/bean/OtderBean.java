/*
 * Holds the fields of an order request, including amount, server, role and token, and serializes
 * them either as JSON that includes sign or as a key-sorted TreeMap that leaves sign out. Amount
 * and ids are strings and pass through unchanged; only appid and gameid are numeric.
 */
package com.ql.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OtderBean extends BaseBean {

    public int appid;
    public String prefix;
    public String sign;
    public String third_userid;
    public String imeil;
    public int gameid;
    public String ext;
    public String amount;
    public String serverid;
    public String attach;
    public String roleid;
    public String token;

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        String json = "";
        try {
            jsonObject.put("appid", appid);
            jsonObject.put("sign", sign);
            jsonObject.put("third_userid", third_userid);
            jsonObject.put("imeil", imeil);
            jsonObject.put("gameid", gameid);
            jsonObject.put("channel_mark", prefix);
            jsonObject.put("device", "2");
            jsonObject.put("ext", ext);
            jsonObject.put("amount", amount);
            jsonObject.put("serverid", serverid);
            jsonObject.put("attach", attach);
            jsonObject.put("roleid", roleid);
            jsonObject.put("token", token);

            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        TreeMap<String, String> map = new TreeMap<>();
        // Numeric fields become strings by concatenation, e.g. appid 7 becomes "7"; string fields
        // are stored as they are, null included.
        map.put("appid", "" + appid);
        map.put("third_userid", third_userid);
        map.put("imeil", imeil);
        map.put("gameid", "" + gameid);
        map.put("channel_mark", prefix);
        // The device value is fixed at 2 in both forms and does not come from any field.
        map.put("device", "2");
        map.put("ext", ext);
        map.put("amount", amount);
        map.put("serverid", serverid);
        map.put("attach", attach);
        map.put("roleid", roleid);
        map.put("token", token);

        return map;
    }
}
