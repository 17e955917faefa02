package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu BaiduAction (ad attribution), which no registry serves. An ad service is not rebuilt:
 * it records what it was told, in order.
 */
public class BaiduAction {
    public static final List<String> actions = new ArrayList<>();

    public static void setPrintLog(boolean printLog) {
    }

    public static void init(Context context, long appId, String appKey) {
        actions.add("init " + appId);
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
        actions.add("privacy " + status);
    }

    public static void logAction(String action) {
        actions.add(action);
    }

    public static void logAction(String action, JSONObject params) {
        actions.add(action + " " + params);
    }
}
