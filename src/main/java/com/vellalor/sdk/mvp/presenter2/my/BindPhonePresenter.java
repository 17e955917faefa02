/*
 * Drives the phone-binding screen. bindPhone submits a phone number and SMS code for the logged-in
 * user, and sendSms asks the server to send a code to a phone. Both methods fill a request from
 * their arguments, the token held by UserManager and a channel id, then send it through
 * ServiceApi2 on the io scheduler. The reply is handled on the Android main thread, so the
 * handlers can touch the view. Each reply shows a toast, hides the loading indicator and reports
 * true or false to an optional OnInterfaceCalled.
 */
package com.vellalor.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalor.sdk.DeviceManager;
import com.vellalor.sdk.UserManager;
import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.listener.OnInterfaceCalled;
import com.vellalor.sdk.mvp.BasePresenter;
import com.vellalor.sdk.service.net.req.ReqBindPhone;
import com.vellalor.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.vellalor.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalor.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BindPhonePresenter extends BasePresenter {

    /**
     * Shows the loading indicator before the request, and both reply handlers hide it again. The
     * caller's phone and code are sent with the username and token from UserManager and the type
     * fixed to "1".
     */
    public void bindPhone(String phone, String code, final OnInterfaceCalled call) {
        getView().showLoading();
        final ReqBindPhone reqBindPhone = new ReqBindPhone();
        reqBindPhone.phone = phone;
        reqBindPhone.code = code;
        reqBindPhone.type = "1";
        reqBindPhone.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqBindPhone.token = UserManager.getInstance().getToken(getView().getContext());
        // A non-empty HumeSDK channel is parsed as an integer, so "1024" becomes 1024. A null or
        // empty channel falls back to DeviceManager.agentid. A non-numeric channel makes
        // Integer.parseInt throw NumberFormatException before any request is sent.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqBindPhone.channel_id = DeviceManager.agentid;
        } else {
            reqBindPhone.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        // The network call runs on the io scheduler and the callbacks on the main thread, because
        // the callbacks update the view.
        ServiceApi2.getInstance().bindPhone(reqBindPhone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
                // call may be null, in which case the outcome is shown only through the toast.
                if (call!=null) {
                    call.onCall(false);
                }
            }

            @Override
            public void onSuccess(BaseResponse<Object> baseResponse) {
                getView().showToast("绑定成功");
                getView().hideLoading();
                if (call!=null) {
                    call.onCall(true);
                }
            }
        });
    }

    /**
     * The request's token is read from UserManager and its type is fixed to "1", so the token and
     * type arguments do not reach the request. Channel id follows the same HumeSDK-or-agentid rule
     * as bindPhone.
     */
    public void sendSms(String phone, String token, String type, final OnInterfaceCalled call){
        ReqSendBindOrChangeBindSms sendBindOrChangeBindSmsBean = new ReqSendBindOrChangeBindSms();
        sendBindOrChangeBindSmsBean.phone = phone;
        sendBindOrChangeBindSmsBean.token = UserManager.getInstance().getToken(getView().getContext());
        sendBindOrChangeBindSmsBean.type = "1";
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext())))
            sendBindOrChangeBindSmsBean.channel_id = DeviceManager.agentid;
        else
            sendBindOrChangeBindSmsBean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        ServiceApi2.getInstance().sendBindOrChangeBindSms(sendBindOrChangeBindSmsBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
                if (call!=null) {
                    call.onCall(false);
                }
            }

            @Override
            public void onSuccess(BaseResponse<Object> baseResponse) {
                getView().showToast("短信已发送");
                getView().hideLoading();
                if (call!=null) {
                    call.onCall(true);
                }
            }
        });
    }
}
