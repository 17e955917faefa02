package com.vellalor.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vellalor.sdk.util.MgLog;
import com.ql.sdk.listener.PayParam;
import com.ql.sdk.utils.FileUtil;
import com.ql.sdk.utils.MLog;

import java.io.IOException;
import java.util.Properties;

public class AppLogManager{

    private final static String TAG ="AppLogManager";

    //管理类
    private static AppLogManager instance;

    private boolean isOpen=false;


    private String payType="";

    private AppLogManager() {
    }

    //获取appId
    private String getAppId(Context context)
    {
        String appId="";
        try{
            Properties properties = new Properties();
            properties.load(context.getAssets().open("qilinsdk_config.properties"));
            appId = properties.getProperty("jl_appId", "");
        }
        catch(IOException e){
            e.printStackTrace();
            MLog.msg(3,"not appId");
        }
        return appId;
    }


    public static synchronized AppLogManager getInstance() {
        MgLog.msg("实例化");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("实例化失败,未在主线程调用");
        }
        if (instance == null) {
            instance = new AppLogManager();
        }
        return instance;
    }

    public void init(Activity activity )
    {

        String fileInfo = FileUtil.assetFileName(activity,"isOpen");
        isOpen=TextUtils.equals(fileInfo,"true");
        if(!isOpen)
        {
            return;
        }


        DeviceManager.getInstance(activity).getChannel(activity);

    }


    //账号注册
    public void register() {
    }

    //账号登录
    public void setUserId(String userid) {
    }

    //支付
    public void pay(PayParam params,boolean isSuccess) {
    }

    //设置支付方式
    public void setPayType(String type)
    {
        if(!isOpen)
        {
            return;
        }

        this.payType=type;
    }


}
