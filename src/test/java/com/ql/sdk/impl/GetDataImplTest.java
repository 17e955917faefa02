package com.ql.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.PayResultParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
