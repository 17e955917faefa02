/*
 * Request carrying a token and a channelVersion sent under the JSON key "version", defaulting to
 * v3.2.1.2.
 */
package com.vellalor.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.vellalor.sdk.entity.BaseRequset;

public class ReqGetPayType extends BaseRequset {
    @SerializedName("token")
    public String token;
    @SerializedName("version")
    public String channelVersion = "v3.2.1.2";
}
