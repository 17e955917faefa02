package com.pellalix.android;

/**
 * 游戏界面生命周期的监听，默认不处理
 */
public class DefaultActivityListener {

    public void onPause() {
    }

    public void onResume() {
    }
}
