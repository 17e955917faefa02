package com.weltania.android.event;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 渠道接收的游戏界面生命周期
 */
public interface BRLifecycleListener extends Application.ActivityLifecycleCallbacks {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfiguration(Configuration newConfig);
}
