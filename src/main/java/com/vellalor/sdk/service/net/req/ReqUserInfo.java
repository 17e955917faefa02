package com.vellalor.sdk.service.net.req;

import com.vellalor.sdk.entity.BaseRequset;

public class ReqUserInfo extends BaseRequset {
    public String username;
    public String token;
}
