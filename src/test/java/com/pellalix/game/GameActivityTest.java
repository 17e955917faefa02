package com.pellalix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Platform.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norriria.usrcck.units.CorWebView;
import com.norriria.usrcck.units.WebObject;
import com.ql.sdk.utils.FileUtil;
import com.vellalor.sdk.util.Constants;
import com.yiyou.hongbao.HongBaoSDKManager;
import com.vellalor.sdk.util.MResource;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Platform;
import standin.StandInServer;

/**
 * The example game run: the game's buttons call QLChannelAgent for the channel its assets name (vellalor in the
 * default test run, mandi in the second one); this test plays the player's part and prints what the game sees.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String channel = FileUtil.assetFileName(app, "channel");
    private final String user = "game" + System.nanoTime();
    private StandInServer server;
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void startGame() throws Exception {
        server = Platform.server();
        server.login(user, "secret");
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        if (channel.equals("vellalor")) {
            shadowOf(Looper.getMainLooper()).idle();
            click(shadowOf(app).getLatestPopupWindow().getContentView(), "vellalor_id_popup_agree");
        }
    }

    private void press(String name) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(name)) {
                buttons.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game printed and QLChannelAgent logged. */
    private List<String> seen(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg.trim());
        }
        return lines;
    }

    private String await(final String tag, final String prefix) throws Exception {
        Platform.idleUntil(() -> last(tag, prefix) != null);
        System.out.println("[" + channel + "] " + last(tag, prefix));
        return last(tag, prefix);
    }

    private String last(String tag, String prefix) {
        String found = null;
        for (String line : seen(tag)) {
            if (line.startsWith(prefix)) {
                found = line;
            }
        }
        return found;
    }

    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private CorWebView page(View root, String path) {
        if (root instanceof CorWebView && shadowOf((CorWebView) root).getLastLoadedUrl().contains(path)) {
            return (CorWebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CorWebView web = page(((ViewGroup) root).getChildAt(i), path);
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    private CorWebView loginPage() {
        for (View view : windowViews()) {
            if (page(view, "/login.html") != null) {
                return page(view, "/login.html");
            }
        }
        return null;
    }

    /** The player logs in: on the vellalor dialog, or on NorriRia's login page for mandi. */
    private void playerLogsIn(String password) throws Exception {
        if (channel.equals("vellalor")) {
            Platform.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(MResource.getIdByName(game, "id", "vellalor_id_login_account"))).setText(user);
            ((EditText) dialog.findViewById(MResource.getIdByName(game, "id", "vellalor_id_login_password"))).setText(password);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(dialog.getWindow().getDecorView(), "vellalor_id_login_confirm");
        } else {
            Platform.idleUntil(() -> loginPage() != null);
            WebObject page = bridge();
            page.loginResult(password.equals("secret") ? "{\"status\":\"1\",\"uid\":\"" + user + "\"}" : "{\"status\":\"0\",\"msg\":\"密码错误\"}");
            if (password.equals("secret")) {
                page.hideLoginWindow();
            }
        }
    }

    private WebObject bridge() {
        return (WebObject) shadowOf(loginPage()).getJavascriptInterface("android");
    }

    private JSONObject logIn() throws Exception {
        press("login");
        playerLogsIn("secret");
        return new JSONObject(await(GameActivity.TAG, "event login").substring("event login ".length()));
    }

    @Test
    public void initializeAndLoginGiveTheirEventsAndAFailedLoginGivesNone() throws Exception {
        press("initialize");
        assertEquals("event initialized true", await(GameActivity.TAG, "event initialized"));
        press("login");
        playerLogsIn("wrong");
        await("QL", "登录失败");
        assertEquals(null, last(GameActivity.TAG, "event login"));

        playerLogsIn("secret");
        JSONObject login = new JSONObject(await(GameActivity.TAG, "event login").substring("event login ".length()));
        if (channel.equals("vellalor")) {
            assertEquals(user, login.getString("username"));
            assertEquals(server.accounts.get(user).token, login.getString("token"));
            assertEquals("red packets know the player", user, HongBaoSDKManager.getInstance().username);
        } else {
            assertEquals(1, login.getInt("code"));
            assertEquals("mandi___" + user, login.getString("username"));
            assertEquals(server.accounts.get("mandi___" + user).token, login.getString("token"));
            assertTrue(login.getLong("logintime") > 0);
            assertEquals(32, login.getString("sign").length());
        }
    }

    @Test
    public void payBeforeLoginFailsAndAfterLoginReachesTheChannelsResult() throws Exception {
        press("pay");
        assertEquals("交易失败", await("QL", "交易"));
        ShadowLog.clear();
        logIn();
        if (channel.equals("vellalor")) {
            server.payTypes.clear();
            server.addPayType("xzzfbzf", "支付宝");
            server.accounts.get(user).balance = 100;
            press("pay");
            Platform.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(game, "id", "vellalor_id_pay_confirm")) != null);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalor_id_pay_confirm");
        } else {
            press("pay");
            Platform.idleUntil(() -> loginPage() != null && shadowOf(loginPage()).getLastEvaluatedJavascript() != null
                    && shadowOf(loginPage()).getLastEvaluatedJavascript().startsWith("JsShowRecharge"));
            String order = new ArrayList<>(server.orders.keySet()).get(server.orders.size() - 1);
            Matcher cpOrder = Pattern.compile("cporderid%22%3A%22(\\w+)%22").matcher(shadowOf(loginPage()).getLastEvaluatedJavascript());
            assertTrue(cpOrder.find());
            assertEquals("the channel pays the platform's order", order, cpOrder.group(1));
            bridge().payResult("1", "");
        }
        assertEquals("交易成功", await("QL", "交易"));
    }

    @Test
    public void roleReportsReachTheChannel() throws Exception {
        logIn();
        int platformRoles = server.roles.size();
        int norririaRoles = server.gameRoles.size();
        press("create role");
        press("enter game");
        press("level up");
        if (channel.equals("vellalor")) {
            Platform.idleUntil(() -> server.roles.size() == platformRoles + 3);
            List<Integer> events = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                events.add(server.roles.get(platformRoles + i).get("event").getAsInt());
            }
            Collections.sort(events);
            assertEquals("[1, 2, 3]", events.toString());
            // isOpen=true: the MSA OAID, got at the privacy agreement, replaces the device id in signed requests
            assertTrue(Constants.oaid.length() > 0);
            assertEquals(Constants.oaid, server.roles.get(platformRoles).get("oaid").getAsString());
            assertEquals("oaid-" + Constants.oaid, server.roles.get(platformRoles).get("imeil").getAsString());
        } else {
            Platform.idleUntil(() -> server.roles.size() == platformRoles + 3 && server.gameRoles.size() == norririaRoles + 3);
            List<String> events = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                events.add(new JSONObject(server.gameRoles.get(norririaRoles + i).get("gamerole")).getString("eventname"));
                assertEquals("12", server.roles.get(platformRoles + i).get("roleid").getAsString());
            }
            Collections.sort(events);
            assertEquals("[1, 2, 3]", events.toString());
        }
        await("QL", "上传成功");
    }

    @Test
    public void lifecycleReachesTheChannel() {
        controller.pause().resume();
        if (channel.equals("vellalor")) {
            assertTrue(seen("vellalor").containsAll(java.util.Arrays.asList("检测到 onPause", "检测到 onResume")));
        } else {
            assertTrue(last("WeltaNia", "onActivityPaused...start...") != null && last("WeltaNia", "onActivityResumed...start...") != null);
        }
    }

    @Test
    public void logoutGivesTheLogoutEventAndExitEndsTheGame() throws Exception {
        logIn();
        press("logout");
        assertEquals("event logout", await(GameActivity.TAG, "event logout"));
        press("logout");
        assertEquals(channel.equals("mandi") ? 1 : 2, Collections.frequency(seen(GameActivity.TAG), "event logout"));
        // the platform session ends with the game's: no order and no role report for the logged-out player
        int orders = server.orders.size();
        int roles = server.roles.size();
        press("pay");
        assertEquals("交易失败", await("QL", "交易"));
        press("create role");
        await("QL", "upoloadfail");
        assertEquals(orders, server.orders.size());
        assertEquals(roles, server.roles.size());
        ShadowLog.clear();
        logIn();

        press("exit");
        if (channel.equals("vellalor")) {
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalor_normal_confirm");
        } else {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        System.out.println("[" + channel + "] the game ended");
    }
}
