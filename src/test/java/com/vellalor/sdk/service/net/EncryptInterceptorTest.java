package com.vellalor.sdk.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vellalor.sdk.DeviceManager;
import com.vellalor.sdk.util.AESUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.TreeMap;

/** What a server checks on each request: AES opens it, and its sign matches the other fields. */
@RunWith(RobolectricTestRunner.class)
public class EncryptInterceptorTest {

    private static JSONObject open(byte[] body) throws Exception {
        JSONObject json = new JSONObject(new String(AESUtil.decrypt(body), "UTF-8"));
        TreeMap<String, String> fields = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("sign")) fields.put(key, json.isNull(key) ? "" : json.getString(key));
        }
        StringBuilder plain = new StringBuilder();
        for (String key : fields.keySet()) plain.append(key).append('=').append(fields.get(key));
        plain.append(DeviceManager.appKey);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.toString().toLowerCase().getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), json.getString("sign"));
        return json;
    }

    @Test
    public void platformRequestIsSignedWithTheAppKeyAndEncrypted() throws Exception {
        DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        byte[] body = new EncryptInterceptor().encrypt("{\"username\":\"Player1\",\"appid\":1001,\"ext\":null}");
        assertFalse(new String(body).contains("Player1"));
        JSONObject json = open(body);
        assertEquals("Player1", json.getString("username"));
        assertEquals("ql_demo_app_key", DeviceManager.appKey);
    }
}
