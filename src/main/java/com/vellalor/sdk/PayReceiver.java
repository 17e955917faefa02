package com.vellalor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * H5 支付页的支付结果
 */
public class PayReceiver extends BroadcastReceiver {
    public static final String ACTION = "aoy.wx.BroadcastRecevier";
    public static final String KEY_RESULT = "result";
    public static final String KEY_MESSAGE = "message";
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String CANCEL = "cancel";

    public interface onPayInfoListener {
        void onSuccess(Context context);

        void onError(String message);

        void onCancel();
    }

    private onPayInfoListener listener;

    public void setOnPayInfoListener(onPayInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        String result = intent.getStringExtra(KEY_RESULT);
        if (SUCCESS.equals(result)) {
            listener.onSuccess(context);
        } else if (CANCEL.equals(result)) {
            listener.onCancel();
        } else {
            listener.onError(intent.getStringExtra(KEY_MESSAGE));
        }
    }
}
