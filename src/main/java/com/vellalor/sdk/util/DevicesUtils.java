package com.vellalor.sdk.util;

import android.content.Context;
import android.text.TextUtils;

public class DevicesUtils {

    /**
     * 已取得的 OAID，未取得时为 "unknown"
     */
    public static String getOAID(Context context) {
        return TextUtils.isEmpty(Constants.oaid) ? "unknown" : Constants.oaid;
    }
}
