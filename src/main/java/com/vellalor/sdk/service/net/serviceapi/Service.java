package com.vellalor.sdk.service.net.serviceapi;

import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.bean.NotifyBean;
import com.vellalor.sdk.bean.PrivacyPolicyBean;
import com.vellalor.sdk.bean.my.CheckUnbindPhoneBean;
import com.vellalor.sdk.bean.my.IssueItem;
import com.vellalor.sdk.bean.my.UserInfoBean;
import com.vellalor.sdk.entity.BaseRequset;
import com.vellalor.sdk.service.net.req.ReqBindPhone;
import com.vellalor.sdk.service.net.req.ReqCheckUnbindPhoneCode;
import com.vellalor.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.vellalor.sdk.service.net.req.ReqUnbindPhone;
import com.vellalor.sdk.service.net.req.ReqUnbindPhoneCode;
import com.vellalor.sdk.service.net.req.ReqUserInfo;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 平台接口
 */
public interface Service {

    @POST("/v2.notice/index")
    Observable<BaseResponse<NotifyBean>> getNotify(@Body BaseRequset req);

    @POST("/v2.agreement/index")
    Observable<BaseResponse<PrivacyPolicyBean>> privacyPolicy(@Body BaseRequset req);

    @POST("/v2.phone/bind")
    Observable<BaseResponse<Object>> bindPhone(@Body ReqBindPhone req);

    @POST("/v2.sms/send")
    Observable<BaseResponse<Object>> sendBindOrChangeBindSms(@Body ReqSendBindOrChangeBindSms req);

    @POST("/v2.sms/unbindCode")
    Observable<BaseResponse<Object>> unbindPhoneCode(@Body ReqUnbindPhoneCode req);

    @POST("/v2.phone/checkUnbind")
    Observable<BaseResponse<CheckUnbindPhoneBean>> checkUnbindPhone(@Body ReqCheckUnbindPhoneCode req);

    @POST("/v2.phone/unbind")
    Observable<BaseResponse<Object>> unbindPhone(@Body ReqUnbindPhone req);

    @POST("/v2.user/info")
    Observable<BaseResponse<UserInfoBean>> getUserInfo(@Body ReqUserInfo req);

    @POST("/v2.issue/index")
    Observable<BaseResponse<List<IssueItem>>> getIssues(@Body BaseRequset req);
}
