package com.norriria.usrcck.units;

/**
 * NorriRia SDK 报告给游戏的结果
 */
public interface GCallback {
    void sdk_init_success();

    void sdk_init_fail();

    void sdk_login_success(String token);

    void sdk_login_fail(int errCode, String errMsg);

    void sdk_logout();

    void sdk_recharge_success(String json);

    void sdk_recharge_fail(int code, String msg);

    void relogin();

    void show_float_view(String s);

    void js_create_order_success_callback(String s);

    void exit_app();

    void hide_sdk_loginwindow();

    void show_sdk_webview();

    void show_sdk_webview_width(int width);

    void close_sdk_rechargewindow();
}
