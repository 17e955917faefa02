package com.norriria.usrcck.util;

import android.os.Handler;

/**
 * 活动页的定时显示，url 为要显示的页面
 */
public class TempHandler extends Handler {
    public String url;
}
