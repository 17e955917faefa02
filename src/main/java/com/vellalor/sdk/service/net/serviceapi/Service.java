package com.vellalor.sdk.service.net.serviceapi;

import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.bean.NotifyBean;
import com.vellalor.sdk.bean.PrivacyPolicyBean;
import com.vellalor.sdk.bean.my.CheckUnbindPhoneBean;
import com.vellalor.sdk.bean.my.IssueItem;
import com.vellalor.sdk.bean.my.UserInfoBean;
import com.vellalor.sdk.bean.pay.PayBean;
import com.vellalor.sdk.bean.pay.PayTypeBean;
import com.vellalor.sdk.download.DownloadBean;
import com.vellalor.sdk.entity.BaseRequset;
import com.vellalor.sdk.listener.LoginResult;
import com.vellalor.sdk.service.net.req.ReqBindPhone;
import com.vellalor.sdk.service.net.req.ReqCheckUnbindPhoneCode;
import com.vellalor.sdk.service.net.req.ReqGetPayType;
import com.vellalor.sdk.service.net.req.ReqLogin;
import com.vellalor.sdk.service.net.req.ReqPayInfo;
import com.vellalor.sdk.service.net.req.ReqRoleInfo;
import com.vellalor.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.vellalor.sdk.service.net.req.ReqUnbindPhone;
import com.vellalor.sdk.service.net.req.ReqUnbindPhoneCode;
import com.vellalor.sdk.service.net.req.ReqUserInfo;
import com.vellalor.sdk.service.net.req.ReqVersion;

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

    @POST("/v2.user/login")
    Observable<BaseResponse<LoginResult>> login(@Body ReqLogin req);

    @POST("/v2.user/tokenLogin")
    Observable<BaseResponse<LoginResult>> tokenLogin(@Body ReqLogin req);

    @POST("/v2.pay/type")
    Observable<BaseResponse<List<PayTypeBean>>> getPayType(@Body ReqGetPayType req);

    @POST("/v2.pay/order")
    Observable<BaseResponse<PayBean>> getPayInfo(@Body ReqPayInfo req);

    @POST("/v2.role/report")
    Observable<BaseResponse<Object>> uploadRole(@Body ReqRoleInfo req);

    @POST("/v2.version/check")
    Observable<BaseResponse<DownloadBean>> checkVersion(@Body ReqVersion req);
}
