package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Kuaishou TurboAgent (ad attribution), which no registry serves. An ad service is not rebuilt:
 * it records what it was told, in order.
 */
public class TurboAgent {
    public static final List<String> events = new ArrayList<>();

    public static void init(TurboConfig config) {
        events.add("init " + config.appId + " " + config.appChannel);
    }

    public static void onRegister() {
        events.add("register");
    }

    public static void onGameCreateRole(String roleId) {
        events.add("createRole " + roleId);
    }

    public static void onGameUpgradeRole(int level) {
        events.add("upgradeRole " + level);
    }

    public static void onPay(double amount) {
        events.add("pay " + amount);
    }
}
