package com.vellalor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vellalor.sdk.ui.H5PayWebActivity;
import com.vellalor.sdk.ui.my.FloatActivity;

public class ViewManager {

    /**
     * 用户中心
     */
    public static void startFloatActivity(Context context) {
        Intent intent = new Intent(context, FloatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * H5 支付页
     */
    public static void startH5PayWebActivity(boolean showTitleBar, String url, String title, Activity activity,
                                             String referer, String orderId) {
        Intent intent = new Intent(activity, H5PayWebActivity.class);
        intent.putExtra(H5PayWebActivity.KEY_SHOW_TITLE_BAR, showTitleBar);
        intent.putExtra(H5PayWebActivity.KEY_URL, url);
        intent.putExtra(H5PayWebActivity.KEY_TITLE, title);
        intent.putExtra(H5PayWebActivity.KEY_REFERER, referer);
        intent.putExtra(H5PayWebActivity.KEY_ORDER_ID, orderId);
        activity.startActivity(intent);
    }
}
