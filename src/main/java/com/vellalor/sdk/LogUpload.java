package com.vellalor.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.vellalor.sdk.bean.LogResponse;
import com.vellalor.sdk.service.net.req.LogContent;
import com.vellalor.sdk.service.net.req.ReqErrorLog;
import com.vellalor.sdk.service.net.serviceapi.dingding.DingDingObserver;
import com.vellalor.sdk.service.net.serviceapi.dingding.ServiceServiceWeChatRobotApi;
import com.vellalor.sdk.util.DateUtil;
import com.ql.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LogUpload {

    private static LogUpload mInstance;

    private LogUpload() {
    }

    private String getAppName(Context context) { // 获取应用的名字
        int labelRes = 0;
        try {
            labelRes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static LogUpload getInstance() {
        if (mInstance == null) {
            synchronized (LogUpload.class) {
                if (mInstance == null) {
                    mInstance = new LogUpload();
                }
            }
        }
        return mInstance;
    }

    private void uploadLog(Context context, String data) {
        String channel = "vellalor";
        try (InputStream in = context.getAssets().open("qilinsdk_config.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            channel = properties.getProperty("channel", "vellalor");
        } catch (IOException e) {
            e.printStackTrace();
            MLog.msg(3, "NOT FOUND Plugin setting");
        }

        String msg = "- **手机型号**: " + android.os.Build.MODEL + "\n"
                + "- **系统版本**: " + android.os.Build.VERSION.RELEASE + "\n"
                + "- **渠道名**: " + channel + "\n"
                + "- **游戏名**: " + getAppName(context) + "\n"
                + "- **时间**: " + DateUtil.getDateToString(System.currentTimeMillis()) + "\n\n"
                + "**错误日志**:" + "\n" + "```" + "\n" + data + "\n" + "```";
        ReqErrorLog errorLog = new ReqErrorLog();
        LogContent logContent = new LogContent();
        logContent.content = msg;
        errorLog.markdown = logContent;
        String key = "YOUR_ROBOT_KEY";
        uploadLog(errorLog, key);
    }


    private void uploadLog(ReqErrorLog req, String key) {
        ServiceServiceWeChatRobotApi.getInstance().log(key, req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DingDingObserver<LogResponse>() {

                    @Override
                    public void onSuccess(LogResponse result) {
                        System.exit(0);
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        System.exit(0);
                    }
                });
    }


    public void init(final Context context) {
        NeverCrash.init(new NeverCrash.CrashHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("奔溃日志", t.toString() + "  Throwable: " + e.toString());
                e.printStackTrace();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(e.toString());
                for (int i = 0; i < e.getStackTrace().length; i++) {
                    stringBuilder.append("\n");
                    stringBuilder.append(e.getStackTrace()[i]);
                }
                LogUpload.this.uploadLog(context, stringBuilder.toString());
            }
        });
    }
}
