package com.norriria.usrcck.units;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.norriria.usrcck.type.Orientation;
import com.vellalor.sdk.util.Constants;

/**
 * NorriRia 配置：服务器与游戏取自 vellalor_sdk.properties，其余取自 AndroidManifest.xml 的 meta-data
 */
public class BstConfig {
    public static String APP_ID = Constants.getSetting("bst_app_id", "");
    public static String CLIENT_KEY = Constants.getSetting("bst_client_key", "");
    public static String DOMAIN = Constants.getSetting("bst_domain", "");

    public String getBstDomain() {
        return DOMAIN;
    }

    private static Object getMeta(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getStringMeta(Context context, String key) {
        Object value = getMeta(context, key);
        return value == null ? "" : String.valueOf(value);
    }

    public static int getIntMeta(Context context, String key) {
        try {
            return Integer.parseInt(getStringMeta(context, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 推广渠道号
     */
    public static String getPromotionId(Context context) {
        return getStringMeta(context, "bst_promotion_id");
    }

    public static String getIsLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.Landscape : Orientation.Portrait;
    }

    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int setRechargeWidth(Activity activity) {
        return getIsLandscape(activity) == Orientation.Landscape ? metrics(activity).widthPixels / 2 : metrics(activity).widthPixels;
    }

    public static int setRechargeHeight(Activity activity) {
        return getIsLandscape(activity) == Orientation.Landscape ? metrics(activity).heightPixels : metrics(activity).heightPixels * 2 / 3;
    }

    public static int setLoginScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }
}
