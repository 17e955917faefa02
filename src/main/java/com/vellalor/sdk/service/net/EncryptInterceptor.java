/*
 * Signs and AES-encrypts outgoing request JSON and decrypts responses. encrypt parses the body
 * into a TreeMap so keys iterate in sorted order, may rewrite the device fields, concatenates
 * key=value pairs, appends DeviceManager.appKey, lowercases and MD5-hashes the result into a
 * "sign" field, then serializes and encrypts the map. All encrypt overloads end in the String
 * version.
 */
package com.vellalor.sdk.service.net;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vellalor.sdk.DeviceManager;
import com.vellalor.sdk.util.AESUtil;
import com.vellalor.sdk.util.Constants;
import com.vellalor.sdk.util.MD5Util;
import com.vellalor.sdk.util.MgLog;
import com.ql.sdk.bean.BaseBean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 加解密
 */

public class EncryptInterceptor {
    /**
     * Key under which the computed signature is added to the request map.
     */
    String signKey = "sign";

    /**
     * 解密
     */
    public byte[] decrypt(byte[] data) throws Exception {
        return AESUtil.decrypt(data);
    }

    /**
     * 加密联运请求：bean 的参数签名后加密
     */
    public byte[] encrypt(Context context, BaseBean bean) throws Exception {
        DeviceManager.getInstance(context);
        return encrypt(bean.toJson());
    }

    /**
     * 加密
     */
    public byte[] encrypt(byte[] body) throws Exception {
        // Bytes are decoded with the platform default charset.
        return encrypt(new String(body));
    }

    /**
     * 加密
     */
    public byte[] encrypt(String body) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        TreeMap<String, Object> map = mapper.readValue(body, TreeMap.class);
        // Only when an oaid is known and not "unknown"; the replaced imeil and added oaid are set
        // before signing, so the signature covers them.
        if(!TextUtils.isEmpty(Constants.oaid)&&!Constants.oaid.equals("unknown")){
            MgLog.msg(String.format("imeil %s",map.get("imeil")));
            map.put("imeil",  "oaid-"+Constants.oaid);
            map.put("oaid", Constants.oaid);
        }
        Set<Map.Entry<String, Object>> mapEntity = map.entrySet();
        Iterator<Map.Entry<String, Object>> it = mapEntity.iterator();
        StringBuilder string = new StringBuilder();
        string.delete(0, string.length());
        MgLog.msg("string =" + string.toString());
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            // Sorted keys make the string stable, e.g. {"b":2,"a":"x"} gives "a=xb=2"; a null
            // value contributes "a=".
            string.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
        }
        string.append(DeviceManager.appKey);
        // The whole string, appended appKey included, is lowercased before hashing.
        String sign = MD5Util.MD5(string.toString().toLowerCase());
        MgLog.msg("sign md5 value =" + sign);
        map.put(signKey, sign);
        String str = new String(mapper.writeValueAsBytes(map));
        MgLog.msg("request :" + str);
        // The sign entry is added after the loop, so it is not part of the signed string.
        return AESUtil.encrypt(mapper.writeValueAsBytes(map));
    }
}
