/*
 * Holds a login request with two extra keys, cchid and cappid, beyond the ordinary login fields,
 * and serializes it two ways: toJson emits JSON including sign, toTreeMap a key-sorted map without
 * sign. It has no oaid field, so neither form carries one.
 */
package com.ql.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特殊的登录BEAN，当某些渠道需要上报多的的参数的时候使用
 *
 */
public class LoginSpecialBean extends BaseBean {
    public int appid;
    public String prefix;
    public String sign;
    public String username;
    public String imeil;
    public int gameid;
    public String channelToken;
    public String ext;
    public String cchid;
    public String cappid;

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
            jsonObject.put("cchid", cchid);
            jsonObject.put("cappid", cappid);
            jsonObject.put("device", "2");
            jsonObject.put("ext", ext);

            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        // TreeMap orders entries by key, so iteration starts with appid and cappid and ends with
        // username, independent of insertion order.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appid", "" + appid);
        map.put("username", username);
        map.put("imeil", imeil);
        map.put("gameid", "" + gameid);
        map.put("channel_mark", prefix);
        map.put("channelToken", channelToken);
        map.put("cchid", cchid);
        map.put("cappid", cappid);
        map.put("device", "2");
        map.put("ext", ext);

        return map;
    }
}
