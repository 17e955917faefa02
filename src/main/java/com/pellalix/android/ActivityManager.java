package com.pellalix.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏当前的界面：由游戏设置，并转发 onPause / onResume 给监听者
 */
public class ActivityManager {
    private static Activity activity;
    private static final List<DefaultActivityListener> listeners = new ArrayList<>();

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static void registerListener(DefaultActivityListener listener) {
        listeners.add(listener);
    }

    public static void onPause() {
        for (DefaultActivityListener listener : listeners) {
            listener.onPause();
        }
    }

    public static void onResume() {
        for (DefaultActivityListener listener : listeners) {
            listener.onResume();
        }
    }
}
