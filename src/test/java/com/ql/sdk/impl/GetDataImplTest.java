package com.ql.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ql.sdk.bean.BaseBean;
import com.ql.sdk.bean.CheckMd5Bean;
import com.ql.sdk.bean.LoginBean;
import com.ql.sdk.bean.LoginSpecialBean;
import com.ql.sdk.bean.PayBean;
import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.PayResultParam;
import com.ql.sdk.net.VELLALORHttpCliecnt;
import com.vellalor.sdk.service.net.EncryptInterceptor;
import com.vellalor.sdk.util.Constants;
import com.vellalor.sdk.util.MD5Util;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Platform;

@RunWith(RobolectricTestRunner.class)
public class GetDataImplTest {
    private final GetDataImpl impl = GetDataImpl.getInstance();

    @Test
    public void loginAnswerWithDataGivesTheGameItsFields() throws Exception {
        LoginResultParam param = impl.parseLoginResult("{\"code\":1,\"message\":\"ok\",\"data\":{\"username\":\"u1\","
                + "\"token\":\"t1\",\"logintime\":\"1700000000\",\"sign\":\"s1\",\"extparam\":\"e1\"}}");
        LoginResultParam.LoginResultParamDataBean data = param.getData();
        assertEquals("u1", data.getUsername());
        assertEquals("t1", data.getToken());
        assertEquals(1700000000L, data.getLogintime());
        assertEquals("s1", data.getSign());
        assertEquals("e1", data.getExtparam());
    }

    @Test
    public void loginAnswerWithErrorCodeOrNoDataGivesNothing() throws Exception {
        assertNull(impl.parseLoginResult("{\"code\":0,\"message\":\"bad sign\",\"data\":{\"username\":\"u1\"}}"));
        assertNull(impl.parseLoginResult("{\"code\":1,\"message\":\"ok\"}"));
    }

    @Test
    public void payAnswerGivesThePlatformOrder() throws Exception {
        PayResultParam param = impl.parsePayResult("{\"code\":1,\"data\":{\"username\":\"u1\",\"orderid\":\"O-9\"}}");
        assertEquals("u1", param.getUsername());
        assertEquals("O-9", param.getOrderId());
        assertNull(impl.parsePayResult("{\"code\":-3,\"message\":\"no role\",\"data\":{\"orderid\":\"O-9\"}}"));
        assertNull(impl.parsePayResult("{\"code\":1}"));
    }

    /** What the platform answered one VELLALORHttpCliecnt call. */
    private static JSONObject call(BaseBean bean, final String path) throws Exception {
        final String body = new String(new EncryptInterceptor().encrypt(RuntimeEnvironment.getApplication(), bean), "UTF-8");
        final String[] answer = new String[1];
        VELLALORHttpCliecnt.AyHttpListener listener = new VELLALORHttpCliecnt.AyHttpListener() {
            @Override
            public void onSucc(String json) {
                answer[0] = json;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = "{\"code\":-1,\"message\":\"" + msg + "\"}";
            }
        };
        if (path.equals("checkMd5")) {
            VELLALORHttpCliecnt.checkMd5(body, listener);
        } else {
            VELLALORHttpCliecnt.comlpexLoginOpenId(body, listener);
        }
        Platform.idleUntil(() -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    @Test
    public void platformDirectCallsAgainstTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a request that can't even be opened answers nothing, and doesn't crash
        assertNull(impl.login(context, "no-such-scheme://platform", new LoginBean()));
        Platform.server().packageMd5.put("com.pellalix.game", "0cc175b9c0f1b6a831c399e269772661");
        CheckMd5Bean check = new CheckMd5Bean();
        check.packageName = "com.pellalix.game";
        check.md5 = "0cc175b9c0f1b6a831c399e269772661";
        assertEquals(1, call(check, "checkMd5").getInt("code"));
        check.md5 = "tampered";
        assertEquals("校验失败", call(check, "checkMd5").getString("message"));

        LoginSpecialBean special = new LoginSpecialBean();
        special.prefix = "mandi";
        special.username = "u9";
        special.channelToken = "tk";
        special.cchid = "77";
        assertEquals(MD5Util.MD5("77:u9"), call(special, "openid").getJSONObject("data").getString("openid"));

        LoginBean login = new LoginBean();
        login.prefix = "mandi";
        login.username = "u9";
        login.channelToken = "tk";
        LoginResultParam account = impl.parseLoginResult(impl.login(context, Constants.API_BASE_URL + "/v1.complex_login/index.html", login));
        assertEquals("mandi___u9", account.getUsername());

        PayBean pay = new PayBean();
        pay.token = account.getToken();
        pay.amount = "6";
        pay.serverid = "5";
        pay.roleid = "12";
        PayResultParam order = impl.parsePayResult(impl.pay(context, Constants.API_BASE_URL + "/v1.complex_pay/index.html", pay));
        assertEquals(Platform.server().orders.get(order.getOrderId()).get("roleId"), "12");
    }
}
