package com.weltania.android.core;

import android.content.Intent;

import com.weltania.android.BRApplication;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BREventListener;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.platform.WeltaNiaChannel;
import com.weltania.android.utils.BRLogger;

import java.io.InputStream;
import java.util.Properties;

/**
 * 游戏调用渠道的入口：运行 assets/weltania_channel.properties 中 channel_class 所指的渠道
 */
public class WeltaNiaApi {
    private static WeltaNiaApi instance;

    private static final WeltaNiaState READY = new WeltaNiaState(WeltaNiaState.Code.success, "");

    private BREventListener eventListener;
    private WeltaNiaChannel channel;
    private WeltaNiaPay pay;
    private WeltaNiaRole role;

    public static synchronized WeltaNiaApi getInstance() {
        if (instance == null) {
            instance = new WeltaNiaApi();
        }
        return instance;
    }

    private WeltaNiaChannel channel() {
        if (channel == null) {
            try (InputStream in = BRApplication.getCurrentActivity().getAssets().open("weltania_channel.properties")) {
                Properties params = new Properties();
                params.load(in);
                channel = (WeltaNiaChannel) Class.forName(params.getProperty("channel_class")).newInstance();
                channel.attach(params);
            } catch (Exception e) {
                throw new IllegalStateException("WeltaNia channel not created", e);
            }
        }
        return channel;
    }

    public void setEventListener(BREventListener listener) {
        eventListener = listener;
    }

    public BREventListener getEventListener() {
        return eventListener;
    }

    public WeltaNiaPay getPay() {
        return pay;
    }

    public WeltaNiaRole getRole() {
        return role;
    }

    public void onInit() {
        BRLogger.d("WeltaNiaApi onInit");
        channel().onInit(READY);
    }

    public void onLogin() {
        channel().onLogin(false);
    }

    public void onLogout() {
        channel().onLogout(READY);
    }

    public void onExit() {
        channel().onExit();
    }

    public void onPay(WeltaNiaPay pay) {
        this.pay = pay;
        channel().onPayment(READY, pay);
    }

    public void onUpRole(WeltaNiaRole role) {
        this.role = role;
        channel().onUpRole(READY, role);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BRLifecycleListener listener : BRApplication.getLifecycleListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BRLifecycleListener listener : BRApplication.getLifecycleListeners()) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
