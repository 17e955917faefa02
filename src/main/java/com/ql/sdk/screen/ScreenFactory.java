package com.ql.sdk.screen;

import android.content.Context;
import android.view.DisplayCutout;
import android.view.WindowManager;

/**
 * 刘海屏信息，取自系统的 DisplayCutout
 */
public class ScreenFactory {

    public static ScreenFactory createScreen() {
        return new ScreenFactory();
    }

    private DisplayCutout getCutout(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getCutout();
    }

    public boolean isNotchSupport(Context context) {
        return getCutout(context) != null;
    }

    public int getNotchHeight(Context context) {
        DisplayCutout cutout = getCutout(context);
        if (cutout == null) {
            return 0;
        }
        return Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft());
    }
}
