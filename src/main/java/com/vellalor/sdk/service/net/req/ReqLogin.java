package com.vellalor.sdk.service.net.req;

import com.vellalor.sdk.entity.BaseRequset;

/**
 * 账号密码登录，或以保存的 token 登录
 */
public class ReqLogin extends BaseRequset {
    public String username;
    public String password;
    public String token;
}
