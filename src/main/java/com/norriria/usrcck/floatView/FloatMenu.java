package com.norriria.usrcck.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 登录后的悬浮菜单
 */
public class FloatMenu {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final AsideFloatView asideFloatView;

    public FloatMenu(Activity activity, View.OnClickListener listener) {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        asideFloatView = new AsideFloatView(activity, windowManager, params);
        asideFloatView.setOnClickListener(listener);
    }

    public void show() {
        if (asideFloatView.getParent() == null) {
            windowManager.addView(asideFloatView, params);
        }
    }

    public void dismiss() {
        if (asideFloatView.getParent() != null) {
            windowManager.removeView(asideFloatView);
        }
    }

    public AsideFloatView getAsideFloatView() {
        return asideFloatView;
    }
}
