package com.vellalor.sdk.mvp;

public class BasePresenter {
    private BaseView view;

    public void attachView(BaseView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public BaseView getView() {
        return view;
    }
}
