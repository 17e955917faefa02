/*
 * Request body with message type fixed to "markdown" and a LogContent payload.
 */
package com.vellalor.sdk.service.net.req;

public class ReqErrorLog {
    public String msgtype = "markdown";
    public LogContent markdown;
}
