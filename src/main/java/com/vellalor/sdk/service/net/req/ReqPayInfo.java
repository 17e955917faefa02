package com.vellalor.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.vellalor.sdk.entity.BaseRequset;

public class ReqPayInfo extends BaseRequset {
    @SerializedName("token")
    public String token;
    @SerializedName("version")
    public String version = "v3.2.1.2";
    @SerializedName("roleId")
    public String roleId;
    @SerializedName("serveId")
    public String serveId;
    @SerializedName("money")
    public String money;
}
