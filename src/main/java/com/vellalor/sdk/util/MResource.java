package com.vellalor.sdk.util;

import android.content.Context;

/**
 * 按名称取应用包内的资源 id
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
