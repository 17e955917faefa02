package com.vellalor.sdk.service.net.req;

import com.vellalor.sdk.entity.BaseRequset;

public class ReqBindPhone extends BaseRequset {
    public String phone;
    public String code;
    public String type;
    public String username;
    public String token;
}
