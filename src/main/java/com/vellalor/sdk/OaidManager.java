package com.vellalor.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.vellalor.sdk.util.Constants;
import com.vellalor.sdk.util.DevicesUtils;
import com.vellalor.sdk.util.MgLog;
import com.ql.sdk.utils.FileUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidManager {


    private final static String TAG ="OaidManager";

    //管理类
    private static OaidManager instance;

    private boolean isCertInit =false;

    private OaidManager() {
    }


    public static synchronized OaidManager getInstance() {
        MgLog.msg("实例化");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("实例化失败,未在主线程调用");
        }
        if (instance == null) {
            instance = new OaidManager();
        }
        return instance;
    }


    private void initCert(Context appCtx)
    {

        if (!isCertInit) {
            try{
                isCertInit = MdidSdkHelper.InitCert(appCtx, loadPemFromAssetFile(appCtx, FileUtil.assetFileName(appCtx, "pemName")));
            }catch (Error error)
            {
                error.printStackTrace();
            }

            if (!isCertInit) {
                MgLog.msg("getDeviceIds: cert init failed");
            }
        }

    }


    public void initOaid(Context context)
    {
        String fileInfo = FileUtil.assetFileName(context,"isOpen");
        if(!TextUtils.equals(fileInfo,"true"))
        {
            return;
        }
        System.loadLibrary("msaoaidsec");
        initCert(context);
    }


    public void initSdk(Context context)
    {
        String lastOaid= DevicesUtils.getOAID(context);
        if(!lastOaid.equals("unknown"))
        {
            return;
        }
        String fileInfo = FileUtil.assetFileName(context,"isOpen");
        if(!TextUtils.equals(fileInfo,"true"))
        {

            MgLog.msg("巨量广告未开启，不使用移动安全联盟的oaid获取");
            return;
        }
        int errCode = 0;
        IdSupplierImpl idSupplier = new IdSupplierImpl();
        try{
            MdidSdkHelper.setGlobalTimeout(5000);
        }catch (Error error)
        {
            error.printStackTrace();
        }



        try{
            errCode = MdidSdkHelper.InitSdk(context, true, true, true, true, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier supplier) {
                    Log.e(TAG, "oaid:" + supplier.getOAID());

                    onSupportHandle(supplier);
                }
            });
        }catch (Error error)
        {
            error.printStackTrace();
        }


        // 移动安全联盟SDK的返回码
        switch (errCode){
            case 1008616: {
                MgLog.msg("cert not init or check not pass");
                onSupportHandle(idSupplier);
            }
            break;

            case 1008612: {
                MgLog.msg("device not supported");
                onSupportHandle(idSupplier);
            }
            break;
            case 1008613: {
                MgLog.msg("failed to load config file");
                onSupportHandle(idSupplier);
            }
            break;
            case 1008611: {
                MgLog.msg("manufacturer not supported");
                onSupportHandle(idSupplier);
            }
            break;
            case 1008614: {
                Log.i(TAG, "result delay (async)");
            }
            break;
            case 1008615: {
                MgLog.msg("sdk call error");
                onSupportHandle(idSupplier);
            }
            break;
            case 1008610: {
                Log.i(TAG, "result ok (sync)");
            }
            break;
            default:{
                MgLog.msg("getDeviceIds: unknown code: " + errCode);
            }
        }
    }



    public String loadPemFromAssetFile(Context appCtx, String assetFileName) {
        try (InputStream is = appCtx.getAssets().open(assetFileName);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                builder.append(line).append('\n');
            }
            MgLog.msg("证书字符串"+builder);
            return builder.toString();
        } catch (IOException e) {
            MgLog.msg("loadPemFromAssetFile failed");
        }
        return "";
    }


    public void onSupportHandle(IdSupplier supplier) {
        if (supplier == null) {
            MgLog.msg("onSupport: supplier is null");
            return;
        }
        boolean isSupport = supplier.isSupported();
        boolean isLimited = supplier.isLimited();
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();

        MgLog.msg("onSupport: ids: \n" +
                "support: " + (isSupport ? "true" : "false") + "\n" +
                "limit: " + (isLimited ? "true" : "false") + "\n" +
                "OAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n");
        Constants.oaid=oaid;
    }




}
