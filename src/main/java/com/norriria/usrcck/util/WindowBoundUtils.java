/*
 * Finds the visible area of an activity's window once layout has run, and clamps a rectangle to
 * given bounds. getActivityVisibleRect adds a one-shot global layout listener to the decor view.
 * On the first layout pass it fills a new Rect from reflected system-bar insets on API 30+ or from
 * the window's visible display frame otherwise. It then removes itself and passes the Rect to the
 * callback. correctWindowRect is independent of that flow and only works on a copy of its input.
 */
package com.norriria.usrcck.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

public class WindowBoundUtils {

    /**
     * 获取Activity的可视区域的Rect
     *
     * @param activity Activity对象
     * @param callback Rect回调
     */
    public static void getActivityVisibleRect(Activity activity, OnVisibleRectCallback callback) {
        View rootView = activity.getWindow().getDecorView();
        // The callback runs later, on a layout pass, not during this call, because the decor
        // view's size and insets are only valid after layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleRect = new Rect();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getVisibleRectForApi30PlusByReflection(rootView, visibleRect);
                } else {
                    rootView.getWindowVisibleDisplayFrame(visibleRect);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener is removed before the callback so the callback fires only once;
                    // otherwise every later layout would call it again.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                callback.onRectObtained(visibleRect);
            }
        });
    }

    /**
     * 使用反射机制获取Android 11(API level 30)及以上版本的可视区域
     *
     * @param rootView 根布局
     * @param visibleRect 存储可视区域Rect
     */
    private static void getVisibleRectForApi30PlusByReflection(View rootView, Rect visibleRect) {
        try {
            Object windowInsets = View.class.getMethod("getRootWindowInsets").invoke(rootView);
            // The root insets are null while the view is not attached, so the display frame is
            // used instead.
            if (windowInsets == null) {
                rootView.getWindowVisibleDisplayFrame(visibleRect);
                return;
            }
            Class<?> windowInsetsTypeClass = Class.forName("android.view.WindowInsets$Type");
            int systemBarsType = (int) windowInsetsTypeClass.getMethod("systemBars").invoke(null);
            // Because visibility is ignored, space for the system bars is excluded even when the
            // bars are hidden.
            Object insets = windowInsets.getClass().getMethod("getInsetsIgnoringVisibility", int.class).invoke(windowInsets, systemBarsType);
            Class<?> insetsClass = Class.forName("android.graphics.Insets");
            Method getLeftMethod = insetsClass.getMethod("getLeft");
            Method getTopMethod = insetsClass.getMethod("getTop");
            Method getRightMethod = insetsClass.getMethod("getRight");
            Method getBottomMethod = insetsClass.getMethod("getBottom");
            int left = (int) getLeftMethod.invoke(insets);
            int top = (int) getTopMethod.invoke(insets);
            int right = (int) getRightMethod.invoke(insets);
            int bottom = (int) getBottomMethod.invoke(insets);
            // With the root view at (0,0), width 1080, height 2400, top inset 80 and bottom inset
            // 48, the result is (0,80,1080,2352).
            visibleRect.left = rootView.getLeft() + left;
            visibleRect.top = rootView.getTop() + top;
            visibleRect.right = rootView.getWidth() - right;
            visibleRect.bottom = rootView.getHeight() - bottom;
        } catch (Exception e) {
            e.printStackTrace();
            rootView.getWindowVisibleDisplayFrame(visibleRect);
        }
    }

    /**
     * Receives the Rect filled in the layout pass, a new instance per request.
     */
    public interface OnVisibleRectCallback {
        void onRectObtained(Rect rect);
    }


    /**
     * 校正目标rect，使其不超出边界
     * @param originalRect 待检查和调整的目标Rect
     * @param screenRect 表示屏幕边界的Rect
     * @return 原始rect的副本，确保其不超出屏幕边界
     */
    public static Rect correctWindowRect(Rect originalRect, Rect screenRect) {
        // The copy leaves the caller's Rect unchanged.
        Rect correctedRect = new Rect(originalRect);

        if (correctedRect.left < screenRect.left)
            correctedRect.left = screenRect.left;
        if (correctedRect.top < screenRect.top)
            correctedRect.top = screenRect.top;
        if (correctedRect.right > screenRect.right) {
            correctedRect.right = screenRect.right;
            // If clamping the right edge passes the left edge, left is placed 100 px inside the
            // bound; with screen right 1080 and original (1200,0,1500,…), the result spans 980 to
            // 1080.
            if (correctedRect.left > correctedRect.right)
                correctedRect.left = screenRect.right - 100;
        }
        if (correctedRect.bottom > screenRect.bottom) {
            correctedRect.bottom = screenRect.bottom;
            // Same vertical rule: the top edge moves to 100 px above the bottom bound.
            if (correctedRect.top > correctedRect.bottom)
                correctedRect.top = screenRect.bottom - 100;
        }

        return correctedRect;
    }

}
