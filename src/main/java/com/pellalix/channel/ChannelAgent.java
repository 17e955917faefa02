package com.pellalix.channel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏引擎调用的渠道代理：引擎注册一个监听，接收初始化、登录、注销事件
 */
public abstract class ChannelAgent {

    public interface EventListener {
        void onInitialized(boolean success);

        void onLogin(String json);

        void onLogout();
    }

    private EventListener eventListener;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    protected void triggerInitializedEvent(boolean success) {
        if (eventListener != null) {
            eventListener.onInitialized(success);
        }
    }

    protected void triggerLoginEvent(String json) {
        if (eventListener != null) {
            eventListener.onLogin(json);
        }
    }

    protected void triggerLogoutEvent() {
        if (eventListener != null) {
            eventListener.onLogout();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public abstract String getAgentID();

    public abstract String getChannelID();

    public abstract String getInitUrl();

    public abstract void initialize();

    public abstract void login(String extras);

    public abstract void logout(String extras);

    public abstract void pay(String zoneInfo, String transID, String productID, double price);

    public abstract void reportCreateRole(String zoneInfo);

    public abstract void reportLoginRole(String zoneInfo);

    public abstract void reportLevelUp(String zoneInfo);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onNewIntent(Intent intent);

    public abstract void onRestart();

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onBackPressed();

    public abstract void onExit();
}
