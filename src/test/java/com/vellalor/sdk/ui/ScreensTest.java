package com.vellalor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Platform.click;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellalor.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
