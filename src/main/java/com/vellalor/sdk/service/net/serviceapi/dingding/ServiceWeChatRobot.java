/*
 * Declares the robot webhook call: log POSTs a ReqErrorLog as the request body, sends the key as a
 * query parameter and emits the LogResponse through an RxJava Observable.
 */
package com.vellalor.sdk.service.net.serviceapi.dingding;

import com.vellalor.sdk.bean.LogResponse;
import com.vellalor.sdk.service.net.req.ReqErrorLog;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceWeChatRobot {
    @POST("cgi-bin/webhook/send")
    Observable<LogResponse> log(@Query("key") String key, @Body ReqErrorLog reqErrorLog);


}
