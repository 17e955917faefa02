package com.vellalor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Platform.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellalor.sdk.PayReceiver;
import com.vellalor.sdk.ViewManager;
import com.vellalor.sdk.dialog.NormalDialog;
import com.vellalor.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Platform;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Activity game = Robolectric.setupActivity(Activity.class);

    private static TextView text(Activity activity, String id) {
        return activity.findViewById(MResource.getIdByName(activity, "id", id));
    }

    private static PopupWindow latestPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void agreementPopupRunsTheWaitingActionAndItsLinksShowThePlatformText() throws Exception {
        Platform.server().agreements.put("privacyAgreement", "<p>隐私协议正文</p>");
        final boolean[] agreed = {false};
        PopupWindowAgreement popup = new PopupWindowAgreement(game);
        popup.setOnAgreementClick(() -> agreed[0] = true);
        popup.show(game.getWindow().getDecorView());
        assertTrue(latestPopup().isShowing());

        click(popup.getContentView(), "vellalor_id_popup_privacy_agreement");
        Intent link = shadowOf(game).getNextStartedActivity();
        final Activity page = Robolectric.buildActivity(AgreementActivity.class, link).setup().get();
        assertEquals("隐私协议", text(page, "vellalor_id_agreement_title").getText().toString());
        Platform.idleUntil(() -> text(page, "vellalor_id_agreement_content").getText().toString().contains("隐私协议正文"));

        click(popup.getContentView(), "vellalor_id_popup_agree");
        assertTrue(agreed[0]);
        assertFalse(popup.isShowing());
    }

    @Test
    public void announcementShowsTitleAndHtmlAndConfirmCloses() {
        Intent intent = new Intent(game, NotifyActivity.class);
        intent.putExtra("title", "维护公告");
        intent.putExtra("content", "<p>今晚<b>22点</b>维护</p>");
        Activity notify = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        assertEquals("维护公告", text(notify, "vellalor_title").getText().toString());
        assertEquals("今晚22点维护", text(notify, "vellalor_content").getText().toString().trim());
        click(notify.getWindow().getDecorView(), "vellalor_confirm");
        assertTrue(notify.isFinishing());
    }

    @Test
    public void splashStartsTheGameAfterTheAgreement() {
        Activity splash = Robolectric.buildActivity(SDKSplashActivity.class).setup().get();
        click(latestPopup().getContentView(), "vellalor_id_popup_agree");
        assertEquals(splash.getPackageName(), shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitDialogConfirmRunsTheCallbackAndCancelOnlyCloses() {
        final int[] confirmed = {0};
        NormalDialog confirm = new NormalDialog(game, false, "退出", "确定退出游戏吗？", null, "取消", "退出", () -> confirmed[0]++);
        confirm.show();
        click(confirm.mContentView, "vellalor_normal_confirm");
        assertEquals(1, confirmed[0]);
        assertFalse(confirm.isShowing());

        NormalDialog cancel = new NormalDialog(game, true, "退出", "确定退出游戏吗？", null, "取消", "退出", () -> confirmed[0]++);
        cancel.show();
        click(cancel.mContentView, "vellalor_normal_cancel");
        assertEquals(1, confirmed[0]);
        assertFalse(cancel.isShowing());
    }

    @Test
    public void h5PayPageLoadsWithTheRefererAndReportsItsOutcome() {
        final List<String> outcomes = new ArrayList<>();
        PayReceiver receiver = new PayReceiver();
        receiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {
            @Override
            public void onSuccess(Context context) {
                outcomes.add("success");
            }

            @Override
            public void onError(String message) {
                outcomes.add("error");
            }

            @Override
            public void onCancel() {
                outcomes.add("cancel");
            }
        });
        game.registerReceiver(receiver, new IntentFilter(PayReceiver.ACTION));

        ViewManager.startH5PayWebActivity(true, "https://pay.example/h5?order=O1", "微信支付", game, "https://game.example", "O1");
        Intent intent = shadowOf(game).getNextStartedActivity();
        ActivityController<H5PayWebActivity> closed = Robolectric.buildActivity(H5PayWebActivity.class, intent).setup();
        WebView web = closed.get().findViewById(MResource.getIdByName(game, "id", "vellalor_id_h5_web"));
        assertEquals("https://pay.example/h5?order=O1", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://game.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        click(closed.get().getWindow().getDecorView(), "vellalor_close");
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", outcomes.toString());

        ActivityController<H5PayWebActivity> paid = Robolectric.buildActivity(H5PayWebActivity.class, intent).setup();
        web = paid.get().findViewById(MResource.getIdByName(game, "id", "vellalor_id_h5_web"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/return?pay_result=success");
        assertTrue(paid.get().isFinishing());
        paid.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel, success]", outcomes.toString());
    }
}
