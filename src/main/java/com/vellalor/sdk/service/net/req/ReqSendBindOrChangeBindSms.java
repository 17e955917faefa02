package com.vellalor.sdk.service.net.req;

import com.vellalor.sdk.entity.BaseRequset;

/**
 * 发送绑定（type 1）或换绑（type 2）新手机的验证码
 */
public class ReqSendBindOrChangeBindSms extends BaseRequset {
    public String phone;
    public String token;
    public String type;
}
