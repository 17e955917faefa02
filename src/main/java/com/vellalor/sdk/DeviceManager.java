package com.vellalor.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vellalor.sdk.util.MgLog;
import com.vellalor.sdk.util.Util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * desc   :获取设备编号
 */
public class DeviceManager {

    private static final String KEY = "wl";
    private static final String KEY_TOKEN = "wl_token";
    private static final String KEY_USERNAME= "wl_username";
    private static final String KEY_ISAUTO="wl_isAuto_login";
    private static DeviceManager mManager;

    public static String imeil;
    public static int agentid =100;
    public static String appid;
    public static String gameid;
    public static String appKey;

    private DeviceManager(Context context) {
        init(context);

    }


    private void getGameAndAppId(Context context)
    {

        PackageManager manager = context.getPackageManager();
        imeil=getImei(context);
        try {
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null)
                return;
            appid = metaData.getInt("QL_APPID")+"";
            gameid=metaData.getInt("QL_GAMEID")+"";
            String agent=metaData.containsKey("QL_AGENT") ? String.valueOf(metaData.getInt("QL_AGENT")) : "";
            appKey=metaData.getString("QL_APPKEY");
            String channel=getChannel(context);
            MgLog.msg("channel = "+channel);
            try{
                if(channel!=null && !"".equals(channel)){
                    agentid=Integer.parseInt(channel);
                    MgLog.msg("不为空");
                }else{
                    if(!TextUtils.isEmpty(agent)){
                        agentid=Integer.parseInt(agent);
                    }
                }
                MgLog.msg("agentid ="+agentid);
            }catch (NumberFormatException e){
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
    }


    /**
     * 使用单例模式获取实例
     *
     * @param context
     * @return
     */
    public static DeviceManager getInstance(Context context) {
        if (mManager == null) {
            synchronized (DeviceManager.class) {
                if (mManager == null) {
                    mManager = new DeviceManager(context);
                }
            }
        }
        return mManager;
    }

    private void init(Context context) {
        getGameAndAppId(context);
    }

    /**
     * 获取渠道信息
     * @param context
     * @return
     */
    public String getChannel(Context context) {
        String channel = "";
        ZipFile zipFile = null;
        try {
            String path = context.getApplicationInfo().sourceDir;
            zipFile = new ZipFile(path);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                if (entryName.startsWith("META-INF/gamechannel")) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split = channel.split("_");
        if (split != null && split.length >= 2) {
            channel = split[1];
        } else {
            channel = "";
        }
        return channel;
    }


    /**
     * 获取imeil
     * @param context
     * @return
     */

    public String getImei(Context context){
        try{
            imeil= Util.getUUID(context);
        }catch (Exception e){}
        return imeil;
    }
}
