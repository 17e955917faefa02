package com.vellalor.sdk;

import android.content.Context;
import android.os.Looper;

import com.vellalor.sdk.ui.FileUitl;
import com.vellalor.sdk.util.MgLog;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * 管理类，管理 presenter
 */
public class PresenterManager {


    private static PresenterManager instance;

    private static DexClassLoader dexClassLoader;
    private static Context mContext;

    public static synchronized PresenterManager getInstance(Context context) {
        MgLog.msg("get instance");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("实例化失败，未在主线程调用");
        }
        if (instance == null) {
            instance = new PresenterManager(context);
        }
        if (context != null) {
            mContext = context.getApplicationContext();
        }


        return instance;
    }

    private PresenterManager(Context context) {
        mContext = context.getApplicationContext();
        String rootDirectory = mContext.getFilesDir().getAbsolutePath();
        String debugRoot = rootDirectory + File.separator + "atmp";
        FileUitl.assestCopyTo(true, mContext, debugRoot + File.separator + "patch_dex.jar");

        String debugLibRoot = debugRoot + File.separator + "patch_dex.jar";
        mContext.getDir("dex", 0);

        dexClassLoader = new DexClassLoader(debugLibRoot, mContext.getCacheDir().getAbsolutePath(), mContext.getCacheDir().getAbsolutePath().replace("/cache", "/lib"), mContext.getClassLoader());
    }

    public Object getPresenter(String type) {
        type = "com.vellalor.sdk.mvp.presenter." + type;
        MgLog.msg("SDK Plugin: " + type);

        try {
            Class<?> clazz;
            clazz = Class.forName(type);
            MgLog.msg("dexClassLoader loadClass: skip for debug mode");
            return clazz.newInstance();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: ClassNotFoundException");
        } catch (InstantiationException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: InstantiationException");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: IllegalAccessException");
        }

        return null;
    }
}
