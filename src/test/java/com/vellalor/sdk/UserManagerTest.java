package com.vellalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.vellalor.sdk.bean.account.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserManager manager = UserManager.getInstance();

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (UserEntity user : manager.getLoginUserList(context)) {
            names.add(user.username);
        }
        return names;
    }

    @Test
    public void savedAccountsAreNewestFirstAndAtMostFive() {
        for (int i = 1; i <= 6; i++) {
            manager.saveToken(context, false, "t" + i, "user" + i, "pw" + i, "user" + i, 0);
        }
        assertEquals(Arrays.asList("user6", "user5", "user4", "user3", "user2"), names());

        manager.saveToken(context, false, "t", "0123", "pw", "0123", 0);
        manager.saveToken(context, false, "t", "user3", "pw3", "user3", 0);
        assertEquals(Arrays.asList("user3", "0123", "user6", "user5", "user4"), names());

        UserEntity saved = manager.getLoginUserList(context).get(0);
        assertNotEquals("pw3", saved.password);
        assertEquals("user3", manager.getUsername(context));

        manager.deleteQuickUser(context, "0123");
        assertEquals(Arrays.asList("user3", "user6", "user5", "user4"), names());

        manager.saveToken(context, false, "t", "user7", "pw3", "user7", 0);
        assertNotEquals("the same password is kept salted", saved.password, manager.getLoginUserList(context).get(0).password);
    }
}
