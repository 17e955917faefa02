package com.norriria.usrcck.units;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLImage {

    /**
     * 下载图片，失败时为 null
     */
    public static Bitmap getURLimage(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            BstLog.e("URLImage", "load image error " + url, e);
            return null;
        }
    }
}
