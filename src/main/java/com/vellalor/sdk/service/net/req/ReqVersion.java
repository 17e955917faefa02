package com.vellalor.sdk.service.net.req;

import com.vellalor.sdk.entity.BaseRequset;

public class ReqVersion extends BaseRequset {
    public int versionCode;
}
