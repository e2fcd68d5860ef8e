package com.zenrimex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A user status query reports through the account callback: a failure while signed out, statuses once signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JCAccountTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    @Test
    public void queryUserStatusReportsThroughCallback() {
        // Drops an account made by another test, so that this callback is the one registered.
        JCAccount.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        final List<Boolean> results = new ArrayList<>();
        final List<List<JCAccountItem>> lists = new ArrayList<>();
        JCAccount account = JCAccount.create((cookie, result, list) -> {
            results.add(result);
            lists.add(list);
        });
        JCClient client = JCClient.create(RuntimeEnvironment.getApplication(), "key", new JCClientCallback() {
            @Override
            public void onClientStateChange(int oldState, int newState) {
            }

            @Override
            public void onLogin(boolean result, int cause) {
            }

            @Override
            public void onLogout(int cause) {
            }
        }, null);

        account.queryUserStatus(Arrays.asList("device-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(results.get(0));
        assertNull(lists.get(0));

        client.login("user-1", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        account.queryUserStatus(Arrays.asList("user-1", "device-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.get(1));
        assertEquals(JCAccount.ACCOUNT_USER_STATUS_ONLINE, lists.get(1).get(0).status);
        assertEquals(JCAccount.ACCOUNT_USER_STATUS_OFFLINE, lists.get(1).get(1).status);
    }
}
