package com.norriria.usrcck.init;

import android.app.Activity;
import android.content.Context;

import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.units.HttpUnit;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * NorriRia 服务器的初始化与插件登录校验
 */
public class HttpInitReq {

    private static Map<String, String> params(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", BstConfig.APP_ID);
        params.put("clientkey", BstConfig.CLIENT_KEY);
        params.put("promotionid", BstConfig.getPromotionId(context));
        params.put("plat", "android");
        return params;
    }

    /**
     * 初始化请求（调用方已在后台线程）
     */
    public static void post(Context context, HttpUnit.HttpJsonResponseListener listener) throws Exception {
        listener.onResponse(HttpUnit.post(BstConfig.DOMAIN + "/controller/init.ashx?action=init", params(context)));
    }

    /**
     * 插件登录校验：在后台请求，结果回到界面线程，请求失败时为 null
     */
    public static void pluginLoginPost(final Activity activity, final JSONObject json, final String openid,
                                       final HttpUnit.HttpJsonResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> params = params(activity);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
                params.put("openid", openid);
                HttpUnit.HttpJsonResponse result = null;
                try {
                    result = HttpUnit.post(BstConfig.DOMAIN + "/controller/pluginlogin.ashx", params);
                } catch (Exception e) {
                    BstLog.e("HttpInitReq", "pluginLoginPost error", e);
                }
                final HttpUnit.HttpJsonResponse response = result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(response);
                    }
                });
            }
        }).start();
    }
}
