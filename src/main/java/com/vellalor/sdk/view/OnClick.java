package com.vellalor.sdk.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：短时间内的再次点击被丢弃
 */
public class OnClick {
    private static final long INTERVAL = 500;

    public static View.OnClickListener setOnClickListener(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            private long lastClick = -INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick < INTERVAL) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        };
    }
}
