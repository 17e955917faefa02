package com.vellalor.sdk.mvp.presenter2;

import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.bean.PrivacyPolicyBean;
import com.vellalor.sdk.entity.BaseRequset;
import com.vellalor.sdk.listener.OnInterfaceCalledData;
import com.vellalor.sdk.mvp.BasePresenter;
import com.vellalor.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalor.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户协议、隐私协议、防沉迷协议的内容
 */
public class PrivacyPolicyPresenter extends BasePresenter {

    public void privacyPolicy(final OnInterfaceCalledData call) {
        BaseRequset req = new BaseRequset();
        req.channel_id = BaseRequset.channelId(getView().getContext());
        ServiceApi2.getInstance().privacyPolicy(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<PrivacyPolicyBean>>() {
            @Override
            public void onSuccess(BaseResponse<PrivacyPolicyBean> response) {
                call.onCall(true, response.data);
            }

            @Override
            public void onFail(String msg) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
                call.onCall(false, msg);
            }
        });
    }
}
