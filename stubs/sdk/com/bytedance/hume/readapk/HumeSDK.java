package com.bytedance.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * Stand-in for bytedance Hume (channel packer reader), which no registry serves: the channel a packer wrote
 * into the installed APK, here the APK's zip comment; "" when there is none.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
