package com.ql.sdk.vellalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Platform.click;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.ql.sdk.listener.PayParam;
import com.vellalor.sdk.UserManager;
import com.vellalor.sdk.dialog.LoginDialog;
import com.vellalor.sdk.dialog.UpdateDialog;
import com.vellalor.sdk.ui.H5PayWebActivity;
import com.vellalor.sdk.ui.pay.PayDialog;
import com.vellalor.sdk.util.Constants;
import com.vellalor.sdk.util.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Platform;
import standin.StandInServer;

/** The vellalor channel as the game calls it: com.ql.sdk.vellalor.QILINSDK against the stand-in platform. */
@RunWith(RobolectricTestRunner.class)
public class VellalorChannelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private StandInServer server;
    private Activity game;
    private QILINSDK sdk;
    private final String user = "vl" + System.nanoTime();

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
            events.add("paid " + code + " " + msg);
        }

        @Override
        public void payError(int code, String msg) {
            events.add("pay error " + code + " " + msg);
        }
    };

    @Before
    public void startGame() throws Exception {
        server = Platform.server();
        sdk = new QILINSDK();
        sdk.initApplication(app);
        game = Robolectric.setupActivity(Activity.class);
        sdk.onCreate(game);
    }

    private void agree() {
        shadowOf(Looper.getMainLooper()).idle();
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "vellalor_id_popup_agree");
    }

    private void await(final int count) throws Exception {
        Platform.idleUntil(() -> events.size() >= count);
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    private void loginWithDialog(String password) throws Exception {
        int before = events.size();
        confirmLogin(password);
        await(before + 1);
    }

    private void confirmLogin(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(MResource.getIdByName(game, "id", "vellalor_id_login_account"))).setText(user);
        ((EditText) dialog.findViewById(MResource.getIdByName(game, "id", "vellalor_id_login_password"))).setText(password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the player types
        click(dialog.getWindow().getDecorView(), "vellalor_id_login_confirm");
    }

    private void logIn() throws Exception {
        server.login(user, "secret");
        sdk.login(game, true, loginCallback);
        agree();
        loginWithDialog("secret");
    }

    @Test
    public void loginDialogRefusesEmptyFieldsAndReportsTheServersAnswer() throws Exception {
        server.login(user, "secret");
        sdk.login(game, true, loginCallback);
        assertNull(ShadowDialog.getLatestDialog());
        agree();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalor_id_login_confirm");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        loginWithDialog("wrong");
        assertEquals("login failed -1 密码错误", last());
        loginWithDialog("secret");
        assertEquals("login " + user + " " + server.accounts.get(user).token, last());

        View ball = floatBall();
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertTrue(ball.findViewById(MResource.getIdByName(game, "id", "vellalor_id_float_iv_float")) != null);

        // a game that calls the login without a callback, before any login with one, logs in all the same
        sdk.logout(game);
        assertEquals(View.GONE, ball.getVisibility());
        QILINSDK plain = new QILINSDK();
        plain.onCreate(game);
        plain.login(game, true);
        agree();
        confirmLogin("secret");
        Platform.idleUntil(() -> floatBall().getVisibility() == View.VISIBLE && floatBall().findViewById(MResource.getIdByName(game, "id", "vellalor_id_float_iv_float")) != null);
    }

    /** The newest window: the float ball once it is shown. */
    private View floatBall() {
        List<View> windowViews = ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return windowViews.get(windowViews.size() - 1);
    }

    @Test
    public void secondStartLogsInWithTheRememberedToken() throws Exception {
        logIn();
        int dialogs = ShadowDialog.getShownDialogs().size();
        QILINSDK second = new QILINSDK();
        Activity again = Robolectric.setupActivity(Activity.class);
        second.onCreate(again);
        second.login(again, true, loginCallback);
        shadowOf(Looper.getMainLooper()).idle();
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "vellalor_id_popup_agree");
        await(2);
        assertEquals("login " + user + " " + server.accounts.get(user).token, last());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    private void pay(String payName) throws Exception {
        PayParam param = new PayParam();
        param.money = "6";
        param.roleId = "12";
        param.serverid = "5";
        param.productName = "60 gems";
        param.attach = "T-1";
        sdk.pay(game, param, payCallback);
        Platform.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());
        final RecyclerView types = ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(game, "id", "vellalor_id_pay_types"));
        Platform.idleUntil(() -> types.getChildCount() == server.payTypes.size());
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView name = types.getChildAt(i).findViewById(MResource.getIdByName(game, "id", "vellalor_pay_type"));
            if (name.getText().toString().equals(payName)) {
                types.getChildAt(i).performClick();
            }
        }
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalor_id_pay_confirm");
    }

    @Test
    public void payByBrowserByPlatformCoinsAndOnTheH5Page() throws Exception {
        server.payTypes.clear();
        server.addPayType("xzzfbzf", "支付宝（浏览器）");
        server.addPayType("wx-wap", "微信支付");
        logIn();

        pay("支付宝（浏览器）");
        Platform.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String orderId = new ArrayList<>(server.orders.keySet()).get(server.orders.size() - 1);
        assertTrue(browser.getDataString(), browser.getDataString().contains("/pay/" + orderId));

        server.accounts.get(user).balance = 100;
        pay("支付宝（浏览器）");
        await(2);
        assertEquals("paid 1 " + new ArrayList<>(server.orders.keySet()).get(server.orders.size() - 1), last());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a paid order opens no pay page", 2, events.size());
        assertNull(shadowOf(game).getNextStartedActivity());

        server.accounts.get(user).balance = 0;
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        for (String outcome : new String[]{"success", null}) {
            pay("微信支付");
            Platform.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
            ActivityController<H5PayWebActivity> page = Robolectric.buildActivity(H5PayWebActivity.class, shadowOf(game).getNextStartedActivity()).setup();
            android.webkit.WebView web = page.get().findViewById(MResource.getIdByName(game, "id", "vellalor_id_h5_web"));
            assertEquals(Constants.API_BASE_URL, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
            if (outcome != null) {
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/return?pay_result=" + outcome);
            }
            page.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        String h5Order = new ArrayList<>(server.orders.keySet()).get(server.orders.size() - 2);
        assertEquals("paid 1 " + h5Order, events.get(events.size() - 2));
        assertEquals("pay error -1 用户取消充值!", last());
    }

    @Test
    public void roleReportLogoutExitAndVerifiedInfoReachThePlatform() throws Exception {
        logIn();
        RoleInfo role = new RoleInfo();
        role.roleId = "12";
        role.roleName = "Hero";
        role.serverId = "5";
        role.roleEvent = RoleInfo.ENTER_SERVER;
        int roles = server.roles.size();
        sdk.updateGameRoleData(game, role, new OnUploadCallback() {
            @Override
            public void upLoadSucced() {
                events.add("uploaded");
            }

            @Override
            public void upLoadFail(int code, String msg) {
                events.add("upload failed " + msg);
            }
        });
        await(2);
        assertEquals("uploaded", last());
        assertEquals(3, server.roles.get(roles).get("event").getAsInt());
        assertEquals("Hero", server.roles.get(roles).get("roleName").getAsString());

        server.accounts.get(user).realName = true;
        sdk.getVerifiedInfo(game, new OnVerifiedInfoCallback() {
            @Override
            public void onSuccess(boolean isVerified, boolean isAdult) {
                events.add("verified " + isVerified + " adult " + isAdult);
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add("verify failed " + msg);
            }
        });
        await(3);
        assertEquals("verified true adult false", last());

        OnExitCallback exit = new OnExitCallback() {
            @Override
            public void success() {
                events.add("exit");
            }

            @Override
            public void fail() {
                events.add("stay");
            }
        };
        sdk.exit(game, exit);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalor_normal_cancel");
        shadowOf(Looper.getMainLooper()).idle();
        sdk.exit(game, exit);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalor_normal_confirm");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[stay, exit]", events.subList(3, 5).toString());

        sdk.setUserLogoutCallback(() -> events.add("logged out"));
        sdk.logout(game);
        assertEquals("logged out", last());
        assertEquals(false, UserManager.getInstance().isLogin());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        server.latestVersionCode = 2;
        server.files.put("game.apk", new byte[64 * 1024]);
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        try {
            Activity updating = Robolectric.setupActivity(Activity.class);
            new QILINSDK().onCreate(updating);
            Platform.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Platform.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            Platform.idleUntil(() -> shadowOf(updating).peekNextStartedActivity() != null);
            Intent install = shadowOf(updating).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content", install.getData().getScheme());
        } finally {
            server.latestVersionCode = 1;
        }
    }
}
