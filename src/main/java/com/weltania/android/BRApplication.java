package com.weltania.android;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import com.weltania.android.event.BRLifecycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前游戏界面，并把界面生命周期交给渠道
 */
public class BRApplication extends Application {
    private static Activity currentActivity;
    private static final List<BRLifecycleListener> listeners = new ArrayList<>();

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void addLifecycleListener(BRLifecycleListener listener) {
        listeners.add(listener);
    }

    public static List<BRLifecycleListener> getLifecycleListeners() {
        return listeners;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
                for (BRLifecycleListener listener : listeners) {
                    listener.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (BRLifecycleListener listener : listeners) {
                    listener.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                for (BRLifecycleListener listener : listeners) {
                    listener.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (BRLifecycleListener listener : listeners) {
                    listener.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (BRLifecycleListener listener : listeners) {
                    listener.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (BRLifecycleListener listener : listeners) {
                    listener.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (BRLifecycleListener listener : listeners) {
                    listener.onActivityDestroyed(activity);
                }
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (BRLifecycleListener listener : listeners) {
            listener.onConfiguration(newConfig);
        }
    }
}
