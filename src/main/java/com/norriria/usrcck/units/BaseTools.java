package com.norriria.usrcck.units;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseTools {

    public static String get_json_value(JSONObject json, String key, String defaultValue) {
        return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }

    public static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (Exception e) {
            BstLog.e("BaseTools", "jsonToMap error", e);
        }
        return map;
    }
}
