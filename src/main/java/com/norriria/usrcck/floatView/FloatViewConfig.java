package com.norriria.usrcck.floatView;

import android.graphics.Bitmap;

/**
 * 悬浮球图片（初始化时从服务器下载）
 */
public class FloatViewConfig {
    private static FloatViewConfig instance;
    public Bitmap ballImage;
    public Bitmap borderImage;

    public static synchronized FloatViewConfig getInstance() {
        if (instance == null) {
            instance = new FloatViewConfig();
        }
        return instance;
    }
}
