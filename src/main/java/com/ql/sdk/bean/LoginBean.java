/*
 * Holds login request fields and serializes them either as JSON that includes sign or as a TreeMap
 * that omits sign and orders keys alphabetically. Both forms carry the same other keys, map prefix
 * to channel_mark and fix device to 2.
 */
package com.ql.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBean extends BaseBean {
    public int appid;
    public String prefix;
    public String sign;
    /**
     * 用户名
     */
    public String username;
    /**
     * 唯一设备码
     */
    public String imeil;
    /**
     * 游戏id
     */
    public int gameid;
    /**
     * 渠道凭证
     */
    public String channelToken;
    public String ext;
    public String oaid;

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        String json = "";
        try {
            jsonObject.put("appid", appid);
            jsonObject.put("sign", sign);
            jsonObject.put("username", username);
            jsonObject.put("imeil", imeil);
            jsonObject.put("gameid", gameid);
            jsonObject.put("channel_mark", prefix);
            jsonObject.put("channelToken", channelToken);
            jsonObject.put("device", "2");
            jsonObject.put("ext", ext);
            jsonObject.put("oaid", oaid);

            // The string is only assigned after every put succeeds; a JSONException leaves it
            // empty.
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        TreeMap<String, String> map = new TreeMap<>();
        // Integer fields become decimal strings here, so gameid 1001 becomes "1001", while toJson
        // keeps them as numbers.
        map.put("appid", "" + appid);
        map.put("username", username);
        map.put("imeil", imeil);
        map.put("gameid", "" + gameid);
        map.put("channel_mark", prefix);
        map.put("channelToken", channelToken);
        map.put("device", "2");
        map.put("ext", ext);
        map.put("oaid", oaid);


        return map;
    }
}
