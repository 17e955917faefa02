package com.norriria.proxy;

import org.json.JSONObject;

/**
 * 登录页返回的登录信息
 */
public class ProxyLoginInfo {
    private final JSONObject ext;

    public ProxyLoginInfo(JSONObject ext) {
        this.ext = ext;
    }

    public JSONObject getExt() {
        return ext;
    }
}
