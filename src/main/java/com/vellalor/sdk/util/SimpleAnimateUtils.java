package com.vellalor.sdk.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class SimpleAnimateUtils {
    private static final long DURATION = 300;

    public interface SimpleFloatCallback {
        void onValue(float value);

        void onFinish();
    }

    /**
     * 水平平移 view 到 translationX
     */
    public static ObjectAnimator objectAnimate(View view, float translationX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", translationX);
        animator.setDuration(DURATION);
        animator.start();
        return animator;
    }

    public static ValueAnimator floatAnimate(float from, float to, final SimpleFloatCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                callback.onValue((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onFinish();
            }
        });
        animator.start();
        return animator;
    }
}
