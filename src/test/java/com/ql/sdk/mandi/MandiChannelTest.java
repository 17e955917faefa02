package com.ql.sdk.mandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.monitor.log.TurboAgent;
import com.norriria.usrcck.floatView.AsideFloatView;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.CorWebView;
import com.norriria.usrcck.units.WebObject;
import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.PayParam;
import com.vellalor.sdk.util.MD5Util;
import com.weltania.android.core.WeltaNiaApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Platform;
import standin.StandInServer;

/** The mandi channel as the game calls it: mandi.QILINSDK -> WeltaNiaApi -> AiYiMo2Channel -> NorriRia. */
@RunWith(RobolectricTestRunner.class)
public class MandiChannelTest {
    private final List<String> events = new ArrayList<>();
    private StandInServer server;
    private ActivityController<Activity> controller;
    private Activity game;
    private QILINSDK mandi;

    private final OnLoginCallback loginCallback = new OnLoginCallback() {
        @Override
        public void onLoginSuccess(LoginResultParam param) {
            events.add("login " + param.getData().getUsername() + " " + param.getData().getToken());
        }

        @Override
        public void onLoginFailure(int code, String msg) {
            events.add("login failed " + code + " " + msg);
        }
    };

    private final OnPayCallback payCallback = new OnPayCallback() {
        @Override
        public void paySuccess(int code, String msg) {
            events.add("paid " + msg);
        }

        @Override
        public void payError(int code, String msg) {
            events.add("pay error " + msg);
        }
    };

    @Before
    public void startGame() throws Exception {
        server = Platform.server();
        controller = Robolectric.buildActivity(Activity.class).setup();
        game = controller.get();
        mandi = new QILINSDK();
    }

    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private <T extends View> T lastWindowView(Class<T> type) {
        List<View> views = windowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (type.isInstance(views.get(i))) {
                return type.cast(views.get(i));
            }
        }
        return null;
    }

    private CorWebView find(View root) {
        if (root instanceof CorWebView) {
            return (CorWebView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                CorWebView web = find(((android.view.ViewGroup) root).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    /** The login page the SDK put on the window. */
    private CorWebView loginPage() {
        for (int i = windowViews().size() - 1; i >= 0; i--) {
            CorWebView web = find(windowViews().get(i));
            if (web != null && shadowOf(web).getLastLoadedUrl().contains("/login.html")) {
                return web;
            }
        }
        return null;
    }

    private static WebObject bridge(WebView page) {
        return (WebObject) shadowOf(page).getJavascriptInterface("android");
    }

    private void await(final int count) throws Exception {
        Platform.idleUntil(() -> events.size() >= count);
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    /** The game starts, asks to log in before the channel is ready, and the player logs in on the page. */
    private WebObject logIn(String uid) throws Exception {
        mandi.onCreate(game);
        mandi.login(game, true, loginCallback);
        Platform.idleUntil(() -> loginPage() != null);
        WebObject page = bridge(loginPage());
        int before = events.size();
        page.loginResult("{\"status\":\"1\",\"uid\":\"" + uid + "\",\"badge\":{\"text\":\"3\"}}");
        await(before + 1);
        page.hideLoginWindow();
        return page;
    }

    @Test
    public void initRefusedByTheServerIsReported() throws Exception {
        server.norririaAppId = "other";
        try {
            mandi.onCreate(game);
            Platform.idleUntil(() -> "渠道初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.norririaAppId = "10001";
        }
    }

    @Test
    public void loginPageResultReachesTheGameAndShowsTheFloatMenu() throws Exception {
        mandi.onCreate(game);
        mandi.login(game, true, loginCallback);
        Platform.idleUntil(() -> loginPage() != null);
        assertTrue(shadowOf(loginPage()).getLastLoadedUrl().startsWith(BstConfig.DOMAIN + "/login.html?appid=10001&engineid=1"));
        bridge(loginPage()).loginResult("{\"status\":\"0\",\"msg\":\"账号不存在\"}");
        await(1);
        assertEquals("login failed -1 账号不存在", last());

        bridge(loginPage()).loginResult("{\"status\":\"1\",\"uid\":\"u100\",\"badge\":{\"text\":\"3\"}}");
        await(2);
        assertEquals("login u100 u100", last());
        AsideFloatView ball = lastWindowView(AsideFloatView.class);
        assertTrue(ball != null && ball.getParent() != null);

        ball.performClick();
        assertEquals("JsShowUsercenter('portrait')", shadowOf(loginPage()).getLastEvaluatedJavascript());

        // the page's own links stay on the page; an outside site opens in the browser, away from the bridge
        WebViewClient client = shadowOf(loginPage()).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(loginPage(), BstConfig.DOMAIN + "/register.html"));
        assertTrue(client.shouldOverrideUrlLoading(loginPage(), "https://example.com/ad"));
        assertEquals("https://example.com/ad", shadowOf(game).getNextStartedActivity().getDataString());
    }

    private PayParam payParam() {
        PayParam param = new PayParam();
        param.money = "6.0";
        param.roleId = "12";
        param.roleName = "Hero";
        param.serverid = "5";
        param.serverName = "S5";
        param.productName = "gems";
        param.attach = "T-1";
        return param;
    }

    @Test
    public void payEvaluatesTheSignedOrderOpensTheRechargePageAndReportsTheResult() throws Exception {
        WebObject page = logIn("u200");
        mandi.pay(game, payParam(), payCallback);
        shadowOf(Looper.getMainLooper()).idle();
        String script = URLDecoder.decode(shadowOf(loginPage()).getLastEvaluatedJavascript(), "UTF-8");
        Matcher order = Pattern.compile("JsShowRecharge\\('u200','10001', '(\\d+)','(\\w+)','(.*)', '(.*)'\\)").matcher(script);
        assertTrue(script, order.matches());
        assertEquals(MD5Util.MD5("amount=600&app_id=10001&cporder=T-1&timestamp=" + order.group(1) + "&uid=u200demo_pay_key"), order.group(2));
        assertEquals("Hero", new JSONObject(order.group(3)).getString("rolename"));
        assertEquals("T-1", new JSONObject(order.group(4)).getString("cporderid"));
        assertEquals("6.0", new JSONObject(order.group(4)).getString("amount"));
        assertEquals("600", WeltaNiaApi.getInstance().getPay().getProductPrice());

        page.payUrl("{\"url\":\"" + BstConfig.DOMAIN + "/recharge.html?order=T-1\"}");
        assertEquals(BstConfig.DOMAIN + "/recharge.html?order=T-1", shadowOf(lastWindowView(CorWebView.class)).getLastLoadedUrl());
        page.payResult("1", "{\"goodsID\":\"gems\",\"goodsName\":\"gems\",\"goodsdesc\":\"\",\"cpOrderID\":\"T-1\",\"count\":1,\"amount\":6}");
        await(2);
        assertEquals("paid 支付成功", last());

        mandi.pay(game, payParam(), payCallback);
        page.payResult("-1", "");
        await(3);
        assertEquals("pay error 支付取消", last());
    }

    private static RoleInfo role(String roleId, String roleLevel, int event) {
        RoleInfo role = new RoleInfo();
        role.roleId = roleId;
        role.roleName = "Hero";
        role.roleLevel = roleLevel;
        role.serverId = "5";
        role.serverName = "S5";
        role.roleEvent = event;
        return role;
    }

    @Test
    public void roleReportsPostTheRoleWithItsEventAndSkipIncompleteRoles() throws Exception {
        logIn("u300");
        TurboAgent.events.clear();
        int[][] events = {{RoleInfo.CREATE_ROLE, 2}, {RoleInfo.ENTER_SERVER, 1}, {RoleInfo.ROLE_LEVEL, 3}};
        for (int[] event : events) {
            final int before = server.gameRoles.size();
            mandi.updateGameRoleData(game, role("12", "30", event[0]), null);
            Platform.idleUntil(() -> server.gameRoles.size() > before);
            JSONObject sent = new JSONObject(server.gameRoles.get(before).get("gamerole"));
            assertEquals(String.valueOf(event[1]), sent.getString("eventname"));
            assertEquals("Hero", sent.getString("rolename"));
            assertEquals("u300", server.gameRoles.get(before).get("uid"));
        }

        Platform.idleUntil(() -> TurboAgent.events.contains("upgradeRole 30")); // the last answer is in

        // two roles sent at once: the attribution plugin (Kuaishou) hears each with its own role
        TurboAgent.events.clear();
        mandi.updateGameRoleData(game, role("12", "30", RoleInfo.CREATE_ROLE), null);
        mandi.updateGameRoleData(game, role("13", "2", RoleInfo.ROLE_LEVEL), null);
        Platform.idleUntil(() -> TurboAgent.events.size() == 2);
        assertTrue(TurboAgent.events.toString(), TurboAgent.events.containsAll(java.util.Arrays.asList("createRole 12", "upgradeRole 2")));

        int before = server.gameRoles.size();
        RoleInfo unnamed = new RoleInfo();
        unnamed.roleId = "12";
        mandi.updateGameRoleData(game, unnamed, null);
        RoleInfo zero = new RoleInfo();
        zero.roleId = "0";
        zero.roleName = "Hero";
        zero.roleLevel = "1";
        zero.serverId = "5";
        zero.serverName = "S5";
        mandi.updateGameRoleData(game, zero, null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.gameRoles.size());
    }

    @Test
    public void reloginAndLogoutReachTheGameAndExitConfirmEndsIt() throws Exception {
        shadowOf((SensorManager) game.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        WebObject page = logIn("u400");
        page.payUrl("{\"url\":\"" + BstConfig.DOMAIN + "/recharge.html?order=T-4\"}");
        page.closeRechargeWindow();
        AsideFloatView ball = lastWindowView(AsideFloatView.class);
        mandi.setUserLogoutCallback(() -> events.add("logged out"));
        page.relogin();
        assertEquals("[login u400 u400, logged out]", events.toString());
        assertTrue("NorriRia's session ended: no float ball", ball.getParent() == null);
        controller.pause().stop();
        controller.restart().start().resume();
        assertTrue("the login page is back when the game returns", loginPage() != null);
        bridge(loginPage()).loginResult("{\"status\":\"1\",\"uid\":\"u401\"}");
        await(3);
        assertEquals("login u401 u401", last());
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        assertEquals("one shake listener however often the player logs in", 1, shadowOf(sensors).getListeners().size());
        mandi.logout(game);
        await(4);
        assertEquals("logged out", last());
        assertEquals(0, shadowOf(sensors).getListeners().size());

        mandi.exit(game, null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void bridgeShowsNoticeTempViewOpensBrowserTakesScreenshotAndDragBarHidesTheBall() throws Exception {
        WebObject page = logIn("u500");
        int windows = windowViews().size();
        page.notice("/notice.html");
        assertEquals(windows + 1, windowViews().size());
        assertEquals(BstConfig.DOMAIN + "/notice.html", shadowOf(find(windowViews().get(windows))).getLastLoadedUrl());
        page.removeNotice();
        assertEquals(windows, windowViews().size());

        page.showTempView("{\"show\":\"1\",\"url\":\"/activity.html\",\"seconds\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
        CorWebView temp = find(windowViews().get(windows));
        assertEquals(BstConfig.DOMAIN + "/activity.html", shadowOf(temp).getLastLoadedUrl());
        shadowOf(temp).getWebViewClient().shouldOverrideUrlLoading(temp, "https://example.com/ad");
        assertEquals(BstConfig.DOMAIN + "/activity.html", shadowOf(temp).getLastLoadedUrl());
        assertEquals("https://example.com/ad", shadowOf(game).getNextStartedActivity().getDataString());
        // its cancel-payment button reaches the SDK through the bridge
        mandi.pay(game, payParam(), payCallback);
        shadowOf(temp).getWebViewClient().onPageFinished(temp, BstConfig.DOMAIN + "/activity.html");
        assertTrue(shadowOf(temp).getLastEvaluatedJavascript().contains("android.onCancelPayment()"));
        bridge(temp).onCancelPayment();
        await(2);
        assertEquals("pay error 支付取消", last());

        page.openBrowser("https://example.com/gift");
        assertEquals("https://example.com/gift", shadowOf(game).getNextStartedActivity().getDataString());

        page.screenshot();
        assertEquals("截图已保存", ShadowToast.getTextOfLatestToast());

        AsideFloatView ball = lastWindowView(AsideFloatView.class);
        page.hideFloat();
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        View dragBar = null;
        for (View view : windowViews()) {
            if (view instanceof android.widget.LinearLayout && ((android.widget.LinearLayout) view).getChildCount() == 2
                    && ((android.widget.LinearLayout) view).getChildAt(1) instanceof android.widget.TextView
                    && "拖动到此处隐藏悬浮球".contentEquals(((android.widget.TextView) ((android.widget.LinearLayout) view).getChildAt(1)).getText())) {
                dragBar = view;
            }
        }
        assertEquals(View.VISIBLE, dragBar.getVisibility());
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dragBar.getVisibility());
    }

    @Test
    public void norririaSplashClosesAfterThreeSeconds() {
        Activity splash = Robolectric.setupActivity(com.norriria.usrcck.BstSplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2900));
        assertTrue(!splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
    }
}
