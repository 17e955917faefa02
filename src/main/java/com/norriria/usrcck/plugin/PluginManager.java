/*
 * Keeps one process-wide attribution plugin, chosen by the "tag" field of the bst_params.json
 * asset, and forwards app events and activity lifecycle calls to it. init must run first. It
 * stores the context, reads the plugin ids and keys, the promote and alliance ids and the
 * reporting threshold, then builds and initialises the matching BasePlugin subclass. Until then,
 * or when the tag matches no case, every forwarding method does nothing and login returns false.
 * payReport is the only forwarder that changes its data, scaling and filtering the amount before
 * passing it on.
 */
package com.norriria.usrcck.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.channel.Baidu;
import com.norriria.usrcck.plugin.channel.Juliang;
import com.norriria.usrcck.plugin.channel.Kuaishou;
import com.norriria.usrcck.plugin.channel.Xiaoshoubing;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.util.AssetsUtils;

import org.json.JSONObject;

public class PluginManager {
    private Context context;
    private BasePlugin plugin;
    private String tag;
    private String promoteId;
    private String allianceId;
    /**
     * Lowest amount, after percent scaling, that payReport still forwards. It stays 0 when the
     * config value is empty or unparsable, so then any positive amount passes.
     */
    private double unreportedValues;

    /**
     * volatile together with the double-checked lock in getInstance lets other threads see a fully
     * built instance, and only one instance is ever created.
     */
    private static volatile PluginManager pluginManager;
    private PluginManager() {

    }

    public static PluginManager getInstance() {
        if (pluginManager == null) {
            synchronized (PluginManager.class) {
                if (pluginManager == null) {
                    pluginManager = new PluginManager();
                }
            }
        }
        return pluginManager;
    }

    /**
     * init's switch must match these values exactly, including case. Any other tag leaves plugin
     * null, which turns every forwarder into a no-op.
     */
    public class Tag {
        public static final String baidu = "Baidu";
        public static final String juliang = "Juliang";
        public static final String kuaishou = "Kuaishou";
        public static final String xiaoshoubing = "douyinxsb";
    }

    public void init(Application application) {
        try {
            this.context = application;
            String content = AssetsUtils.readAssetsString(application,"bst_params.json");
            // Content that is not valid JSON makes this constructor throw. The outer catch only
            // logs it, so no plugin is created.
            JSONObject jsonObject = new JSONObject(content);
            JSONObject plugin = jsonObject.optJSONObject("plugin");
            SDKParams sdkParams = new SDKParams();
            // optString gives an empty string for a missing key. That value matches no case in the
            // switch below, so plugin stays null.
            tag = plugin.optString("tag");
            sdkParams.tag = tag;
            sdkParams.appId = plugin.optString("appId");
            sdkParams.appName = plugin.optString("appName");
            sdkParams.appKey = plugin.optString("appKey");
            promoteId = plugin.optString("promoteId");
            allianceId = plugin.optString("allianceId");
            String values = plugin.optString("unreportedValues");
            // A malformed threshold is only logged here, and init continues with unreportedValues
            // left at 0.
            try {
                if(!TextUtils.isEmpty(values)){
                    unreportedValues = Double.parseDouble(values);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            BstLog.i("PluginManager", "params :" + content);
            switch (tag) {
                case Tag.baidu:
                    this.plugin = new Baidu(sdkParams);
                    break;
                case Tag.juliang:
                    this.plugin = new Juliang(sdkParams);
                    break;
                case Tag.kuaishou:
                    this.plugin = new Kuaishou(sdkParams);
                    break;
                case Tag.xiaoshoubing:
                    this.plugin = new Xiaoshoubing(sdkParams);
                    break;
            }
            // The plugin gets the Application, not an Activity. Plugins that need an Activity set
            // up their SDK later, in activate.
            if(this.plugin != null) this.plugin.init(application);
        } catch (Exception e) {
            BstLog.e("PluginManager","init error", e);
        }
    }

    public void activate(Activity activity) {
        if(this.plugin != null) this.plugin.activate(activity);
    }

    public void registerReport(String uid, String promotionId) {
        if(this.plugin != null) this.plugin.registerReport(uid, promotionId);
    }

    public void loginReport(String uid) {
        if(this.plugin != null) this.plugin.loginReport(uid);
    }

    public void roleInfoReport(ProxyRole proxyRole) {
        if(this.plugin != null) this.plugin.roleInfoReport(proxyRole);
    }

    public void payReport(boolean success, String roleId, String goodsId,String goodsName, String goodsDesc, double amount, String cpOrderId, String promotionId) {
        if(this.plugin != null) {
            double percent = 0;
            // bst_percent is read on every call, not at init. An unparsable value is logged and
            // leaves percent at 0, which means no scaling.
            String percentStr = BstConfig.getStringMeta(context, "bst_percent");
            if(!TextUtils.isEmpty(percentStr)){
                try {
                    percent = Double.parseDouble(percentStr);
                }catch (Exception e2){
                    BstLog.e("PluginManager","payReport percent error",e2);
                }
            }
            BstLog.i("PluginManager","payReport percent：" + percent
                    + " -- amount:" + amount
                    + " -- unreportedValues:" + unreportedValues);
            // Example: amount 60 with bst_percent 50 becomes 30. With unreportedValues 6, 30 is
            // forwarded, while an amount that scales to 5 is dropped.
            if(percent > 0){
                amount = amount * percent / 100;
            }
            // A zero or negative amount is never forwarded, whatever the threshold.
            if(amount >= unreportedValues && amount > 0) this.plugin.payReport(success, roleId, goodsId,
                    goodsName, goodsDesc, amount, cpOrderId, promotionId);
        }
    }

    public void loginResult(String json) {
        if(this.plugin != null) this.plugin.loginResult(json);
    }

    public void logout() {
        if(this.plugin != null) this.plugin.logout();
    }

    private OnLoginCallback callback;
    /**
     * The wrapper reads the callback field only when the result arrives. A later login call
     * therefore sends an earlier pending result to the newer callback. With no plugin the method
     * returns false and never calls back.
     */
    public boolean login(OnLoginCallback callback) {
        this.callback = callback;
        if(this.plugin != null){
            this.plugin.login(new OnLoginCallback() {
                @Override
                public void onLoginResult(boolean isSuccess, String openid, String msg) {
                    if(PluginManager.this.callback != null){
                        PluginManager.this.callback.onLoginResult(isSuccess,openid,msg);
                    }
                }
            });
            return true;
        }else {
            return false;
        }
    }

    public String getTag() {
        return tag;
    }

    public String getPromoteId() {
        return promoteId;
    }

    public String getAllianceId() {
        return allianceId;
    }

    /**
     * These lifecycle hooks only forward the call, and only when init created a plugin.
     */
    public void onCreate(Activity activity){
        if(plugin != null) this.plugin.onCreate(activity);
    }

    public void onRestart(){
        if(plugin != null) this.plugin.onRestart();
    }

    public void onStart(){
        if(plugin != null) this.plugin.onStart();
    }

    public void onPause(){
        if(plugin != null) this.plugin.onPause();
    }

    public void onResume(){
        if(plugin != null) this.plugin.onResume();
    }

    public void onStop(){
        if(plugin != null) this.plugin.onStop();
    }

    public void onDestroy(){
        if(plugin != null) this.plugin.onDestroy();
    }
}
