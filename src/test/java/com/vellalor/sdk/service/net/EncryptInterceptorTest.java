package com.vellalor.sdk.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vellalor.sdk.DeviceManager;
import com.vellalor.sdk.entity.BaseEntity;
import com.vellalor.sdk.util.AESUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import okhttp3.ResponseBody;

/** What a server checks on each request (AES opens it, its sign matches the other fields), and how its answers are opened. */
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

    @Test
    public void pagedAnswerGivesItsItemsAndTotal() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        WlJacksonResponseBodyConverter<BaseEntity> converter = new WlJacksonResponseBodyConverter<>(mapper.readerFor(BaseEntity.class), mapper);
        BaseEntity page = converter.convert(ResponseBody.create(null, AESUtil.encrypt(
                "{\"code\":1,\"msg\":\"ok\",\"data\":{\"total\":2,\"offset\":0,\"data\":[{\"msg\":\"a\"},{\"msg\":\"b\"}]}}".getBytes("UTF-8"))));
        assertEquals(2, (int) page.total);
        assertEquals("b", ((BaseEntity) ((List<?>) page.data).get(1)).msg);
        BaseEntity single = converter.convert(ResponseBody.create(null, AESUtil.encrypt(
                "{\"code\":1,\"msg\":\"ok\",\"data\":{\"total\":1,\"data\":{\"msg\":\"c\"}}}".getBytes("UTF-8"))));
        assertEquals(1, (int) single.total);
    }
}
