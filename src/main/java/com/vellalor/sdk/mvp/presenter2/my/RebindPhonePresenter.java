/*
 * Runs the change-phone flow for the logged-in user against ServiceApi2. unbindPhoneCode sends a
 * request holding only identity and channel. checkUnbindPhoneCode submits a code and, on success,
 * stores the returned checkToken in the static Constants.CHECK_TOKEN. sendSms requests a code for
 * a given phone with type "2", and unbindPhone sends a code, a phone and that stored checkToken,
 * so checkUnbindPhoneCode has to succeed first. Every request carries the UserManager token and a
 * channel id, runs on the io scheduler and reports back on the main thread by hiding the loading
 * indicator and notifying an optional OnInterfaceCalled.
 */
package com.vellalor.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalor.sdk.DeviceManager;
import com.vellalor.sdk.UserManager;
import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.bean.my.CheckUnbindPhoneBean;
import com.vellalor.sdk.listener.OnInterfaceCalled;
import com.vellalor.sdk.mvp.BasePresenter;
import com.vellalor.sdk.service.net.req.ReqCheckUnbindPhoneCode;
import com.vellalor.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.vellalor.sdk.service.net.req.ReqUnbindPhone;
import com.vellalor.sdk.service.net.req.ReqUnbindPhoneCode;
import com.vellalor.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalor.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalor.sdk.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RebindPhonePresenter extends BasePresenter {
    /**
     * Sends the user's code with the username, token and channel. On success no toast is shown:
     * the checkToken is saved for unbindPhone and only the callback fires.
     */
    public void checkUnbindPhoneCode(String code, final OnInterfaceCalled call) {
        getView().showLoading();
        final ReqCheckUnbindPhoneCode reqCheckUnbindPhoneCode = new ReqCheckUnbindPhoneCode();
        reqCheckUnbindPhoneCode.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqCheckUnbindPhoneCode.token = UserManager.getInstance().getToken(getView().getContext());
        reqCheckUnbindPhoneCode.code = code;
        // Same channel rule as the other requests: a non-empty HumeSDK channel is parsed to an
        // int, so "7" gives 7; otherwise DeviceManager.agentid is used. A non-numeric channel
        // throws NumberFormatException here, before showLoading is undone.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext())))
            reqCheckUnbindPhoneCode.channel_id = DeviceManager.agentid;
        else
            reqCheckUnbindPhoneCode.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        ServiceApi2.getInstance().checkUnbindPhone(reqCheckUnbindPhoneCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<CheckUnbindPhoneBean>>() {
            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
                if (call!=null) {
                    call.onCall(false);
                }
            }

            @Override
            public void onSuccess(BaseResponse<CheckUnbindPhoneBean> baseResponse) {
                // Kept in a static field so any presenter instance calling unbindPhone can read
                // it. A later successful check overwrites it.
                Constants.CHECK_TOKEN = baseResponse.data.checkToken;
                getView().hideLoading();
                if (call!=null) {
                    call.onCall(true);
                }
            }
        });
    }

    /**
     * Uses the same request class as the bind screen's SMS call, but with type "2". The token
     * comes from UserManager, so the token and type arguments are not used.
     */
    public void sendSms(String phone, String token, String type, final OnInterfaceCalled call){
        ReqSendBindOrChangeBindSms sendBindOrChangeBindSmsBean = new ReqSendBindOrChangeBindSms();
        sendBindOrChangeBindSmsBean.phone = phone;
        sendBindOrChangeBindSmsBean.token = UserManager.getInstance().getToken(getView().getContext());
        sendBindOrChangeBindSmsBean.type = "2";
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

    /**
     * Shows the loading indicator, then sends the code and phone together with the user's identity
     * and the saved checkToken.
     */
    public void unbindPhone(String code, String phone, final OnInterfaceCalled call) {
        getView().showLoading();
        final ReqUnbindPhone reqUnbindPhone = new ReqUnbindPhone();
        reqUnbindPhone.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqUnbindPhone.token = UserManager.getInstance().getToken(getView().getContext());
        reqUnbindPhone.code = code;
        reqUnbindPhone.phone = phone;
        // Read from the static field set by checkUnbindPhoneCode's success handler. If that check
        // has not completed yet, whatever value the field currently holds is sent.
        reqUnbindPhone.checkToken = Constants.CHECK_TOKEN;
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext())))
            reqUnbindPhone.channel_id = DeviceManager.agentid;
        else
            reqUnbindPhone.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        ServiceApi2.getInstance().unbindPhone(reqUnbindPhone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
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
                getView().showToast("换绑成功");
                getView().hideLoading();
                if (call!=null) {
                    call.onCall(true);
                }
            }
        });
    }

    /**
     * The username and token arguments are not sent; both are read from UserManager like in the
     * other requests. The request carries no code or phone, only identity and channel.
     */
    public void unbindPhoneCode(String username, String token, final OnInterfaceCalled call) {
        getView().showLoading();
        final ReqUnbindPhoneCode reqUnbindPhoneCode = new ReqUnbindPhoneCode();
        reqUnbindPhoneCode.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        reqUnbindPhoneCode.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext())))
            reqUnbindPhoneCode.channel_id = DeviceManager.agentid;
        else
            reqUnbindPhoneCode.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        ServiceApi2.getInstance().unbindPhoneCode(reqUnbindPhoneCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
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
