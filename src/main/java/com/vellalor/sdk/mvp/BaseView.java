package com.vellalor.sdk.mvp;

import android.content.Context;

/**
 * presenter 所操作的界面
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    Context getContext();
}
