package com.vellalor.sdk.service.net.req;

import com.vellalor.sdk.entity.BaseRequset;

public class ReqCheckUnbindPhoneCode extends BaseRequset {
    public String username;
    public String token;
    public String code;
}
