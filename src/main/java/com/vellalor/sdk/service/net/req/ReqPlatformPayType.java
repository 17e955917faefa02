/*
 * Request carrying token, username and a version defaulting to v3.2.1.2.
 */
package com.vellalor.sdk.service.net.req;

import com.vellalor.sdk.entity.BaseRequset;

public class ReqPlatformPayType extends BaseRequset {
    public String token;
    public String username;
    public String version = "v3.2.1.2";

}
