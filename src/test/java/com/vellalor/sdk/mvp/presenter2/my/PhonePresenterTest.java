package com.vellalor.sdk.mvp.presenter2.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellalor.sdk.UserManager;
import com.vellalor.sdk.listener.OnInterfaceCalled;
import com.vellalor.sdk.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Platform;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhonePresenterTest {
    private StandInServer server;
    private String user;
    private final Platform.View view = new Platform.View();

    /** What one presenter call answered. */
    private static class Answer implements OnInterfaceCalled {
        Boolean success;

        @Override
        public void onCall(boolean success) {
            this.success = success;
        }

        boolean await() throws Exception {
            Platform.idleUntil(() -> success != null);
            return success;
        }
    }

    @Before
    public void logIn() throws Exception {
        server = Platform.server();
        user = "phone" + System.nanoTime();
        String token = server.login(user, "pw");
        UserManager.getInstance().saveToken(RuntimeEnvironment.getApplication(), true, token, user, "pw", user, 0);
    }

    @Test
    public void bindPhoneWithTheCodeTheServerSent() throws Exception {
        BindPhonePresenter presenter = new BindPhonePresenter();
        presenter.attachView(view);
        Answer sent = new Answer();
        presenter.sendSms("13800000001", null, null, sent);
        assertTrue(sent.await());

        Answer wrong = new Answer();
        presenter.bindPhone("13800000001", "abc", wrong);
        assertFalse(wrong.await());
        assertEquals("验证码错误", view.toasts.get(view.toasts.size() - 1));

        Answer bound = new Answer();
        presenter.bindPhone("13800000001", server.smsCodes.get("13800000001"), bound);
        assertTrue(bound.await());
        assertEquals("13800000001", server.phoneOf(user));
    }

    @Test
    public void changeBoundPhoneInFourSteps() throws Exception {
        server.accounts.get(user).phone = "13900000001";
        RebindPhonePresenter presenter = new RebindPhonePresenter();
        presenter.attachView(view);

        Answer oldCode = new Answer();
        presenter.unbindPhoneCode(user, null, oldCode);
        assertTrue(oldCode.await());
        Answer checked = new Answer();
        presenter.checkUnbindPhoneCode(server.smsCodes.get("13900000001"), checked);
        assertTrue(checked.await());
        assertFalse(Constants.CHECK_TOKEN.isEmpty());

        Answer newCode = new Answer();
        presenter.sendSms("13900000002", null, null, newCode);
        assertTrue(newCode.await());
        Answer changed = new Answer();
        presenter.unbindPhone(server.smsCodes.get("13900000002"), "13900000002", changed);
        assertTrue(changed.await());
        assertEquals("13900000002", server.phoneOf(user));
    }
}
