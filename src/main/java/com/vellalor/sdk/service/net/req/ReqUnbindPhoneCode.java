package com.vellalor.sdk.service.net.req;

import com.vellalor.sdk.entity.BaseRequset;

/**
 * 向已绑定的手机发送解绑验证码
 */
public class ReqUnbindPhoneCode extends BaseRequset {
    public String username;
    public String token;
}
