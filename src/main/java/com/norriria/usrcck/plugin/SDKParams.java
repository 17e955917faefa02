package com.norriria.usrcck.plugin;

/**
 * 归因插件的参数（assets/bst_params.json 的 plugin）
 */
public class SDKParams {
    public String tag;
    public String appId;
    public String appName;
    public String appKey;
}
