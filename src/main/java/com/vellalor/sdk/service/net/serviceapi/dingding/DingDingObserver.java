package com.vellalor.sdk.service.net.serviceapi.dingding;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DingDingObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        onFail(e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(String errorMessage);
}
