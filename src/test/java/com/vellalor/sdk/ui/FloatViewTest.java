package com.vellalor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.vellalor.sdk.UserManager;
import com.vellalor.sdk.ui.my.FloatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import standin.Platform;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    private static List<View> windowViews(Activity game) {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void floatBallShowsAfterLoginOpensTheUserCentreAndLeavesTheWindow() {
        Activity game = Robolectric.setupActivity(Activity.class);
        int before = windowViews(game).size();
        FloatView floatView = FloatView.getInstance();
        floatView.init(game);
        assertEquals(before + 1, windowViews(game).size());
        View ball = windowViews(game).get(before);
        assertEquals(View.GONE, ball.getVisibility());

        UserManager.getInstance().login();
        floatView.showFloat();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the window draws its first frames
        assertEquals(View.VISIBLE, ball.getVisibility());
        Platform.click(ball, "vellalor_id_float_iv_float");
        assertEquals(FloatActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        floatView.hideFloat();
        assertFalse(windowViews(game).contains(ball));
        floatView.showFloat();
        assertEquals(View.VISIBLE, windowViews(game).get(before).getVisibility());
        floatView.removeFloat();
        assertEquals(before, windowViews(game).size());
    }
}
