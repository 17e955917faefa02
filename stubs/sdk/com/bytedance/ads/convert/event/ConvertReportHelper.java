package com.bytedance.ads.convert.event;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for bytedance BDConvert: the conversion events it was told, in order. */
public class ConvertReportHelper {
    public static final List<String> events = new ArrayList<>();

    public static void onEventRegister(String method, boolean success) {
        events.add("register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean success, int amount) {
        events.add("purchase " + name + " " + id + " " + amount);
    }
}
