/*
 * Carries the fields of an MD5 check request and renders them two ways: toJson builds a JSON
 * string that includes sign, while toTreeMap builds a key-sorted map of the same values without
 * sign. Both send prefix under channel_mark and a fixed device value of 2.
 */
package com.ql.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMd5Bean extends BaseBean {
    public int appid;
    public String prefix;
    public String sign;
    public int gameid;
    public String imeil;
    public String md5;
    public String packageName;

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        String json = "";
        try {
            jsonObject.put("appid", appid);
            jsonObject.put("sign", sign);
            jsonObject.put("imeil", imeil);
            jsonObject.put("gameid", gameid);
            jsonObject.put("channel_mark", prefix);
            jsonObject.put("device", "2");
            jsonObject.put("package_name", packageName);
            jsonObject.put("md5", md5);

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
        map.put("imeil", imeil);
        map.put("gameid", "" + gameid);
        map.put("channel_mark", prefix);
        map.put("device", "2");
        map.put("package_name", packageName);
        map.put("md5", md5);
        return map;
    }
}
