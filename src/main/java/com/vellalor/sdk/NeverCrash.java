package com.vellalor.sdk;

/**
 * 未捕获异常交给 CrashHandler 处理
 */
public class NeverCrash {

    public interface CrashHandler {
        void uncaughtException(Thread t, Throwable e);
    }

    public static void init(final CrashHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handler.uncaughtException(t, e);
            }
        });
    }
}
