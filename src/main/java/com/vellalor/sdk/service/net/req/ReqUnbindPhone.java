package com.vellalor.sdk.service.net.req;

import com.vellalor.sdk.entity.BaseRequset;

public class ReqUnbindPhone extends BaseRequset {
    public String username;
    public String token;
    public String code;
    public String phone;
    public String checkToken;
}
