package com.norriria.usrcck.floatView;

import android.content.Context;

public class ResUtil {

    public static int getSplashDrawId(Context context) {
        return context.getResources().getIdentifier("norriria_splash", "drawable", context.getPackageName());
    }
}
