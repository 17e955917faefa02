package com.vellalor.sdk.service.net.serviceapi;

import static org.junit.Assert.assertEquals;

import com.vellalor.sdk.DeviceManager;
import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.bean.NotifyBean;
import com.vellalor.sdk.bean.PrivacyPolicyBean;
import com.vellalor.sdk.entity.BaseRequset;
import com.vellalor.sdk.mvp.presenter2.PrivacyPolicyPresenter;
import com.vellalor.sdk.service.net.req.ReqSendBindOrChangeBindSms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import standin.Platform;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceApi2Test {
    private final Object[] answer = new Object[1];

    @Test
    public void announcementAndAgreementTextsComeFromThePlatform() throws Exception {
        StandInServer server = Platform.server();
        server.notice.put("title", "维护公告");
        server.notice.put("content", "<b>今晚维护</b>");
        server.agreements.put("userAgreement", "用户协议正文");
        BaseRequset req = new BaseRequset();
        req.channel_id = DeviceManager.agentid;
        ServiceApi2.getInstance().getNotify(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<NotifyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<NotifyBean> response) {
                        answer[0] = response.data;
                    }

                    @Override
                    public void onFail(String msg) {
                        answer[0] = msg;
                    }
                });
        Platform.idleUntil(() -> answer[0] != null);
        assertEquals("维护公告", ((NotifyBean) answer[0]).title);
        assertEquals("<b>今晚维护</b>", ((NotifyBean) answer[0]).content);

        answer[0] = null;
        PrivacyPolicyPresenter presenter = new PrivacyPolicyPresenter();
        presenter.attachView(new Platform.View());
        presenter.privacyPolicy((success, response) -> answer[0] = response);
        Platform.idleUntil(() -> answer[0] != null);
        assertEquals("用户协议正文", ((PrivacyPolicyBean) answer[0]).userAgreement);
    }

    @Test
    public void refusalWithEmptyDataReachesOnFail() throws Exception {
        Platform.server();
        ReqSendBindOrChangeBindSms req = new ReqSendBindOrChangeBindSms();
        req.phone = "13800000009";
        req.token = "no-such-token";
        ServiceApi2.getInstance().sendBindOrChangeBindSms(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        answer[0] = "success";
                    }

                    @Override
                    public void onFail(String msg) {
                        answer[0] = msg;
                    }
                });
        Platform.idleUntil(() -> answer[0] != null);
        assertEquals("登录已失效", answer[0]);
    }
}
