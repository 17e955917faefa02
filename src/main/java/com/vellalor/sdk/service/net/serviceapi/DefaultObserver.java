package com.vellalor.sdk.service.net.serviceapi;

import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.util.MgLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 平台返回 code 为 1 时成功，其他 code 与网络错误都是失败
 */
public abstract class DefaultObserver<T extends BaseResponse> implements Observer<T> {
    public static final int SUCCESS_CODE = 1;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T response) {
        if (response.code == SUCCESS_CODE) {
            onSuccess(response);
        } else {
            onFail(response.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        MgLog.msg("request error: " + e);
        onFail("网络错误");
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(String msg);
}
