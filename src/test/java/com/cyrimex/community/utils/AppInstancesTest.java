package com.cyrimex.community.utils;

import com.cyrimex.community.accont.AccountImpl;
import com.cyrimex.community.accont.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppInstancesTest {

    @Test
    public void commonAndPerUserPreferences() {
        AppInstances.getCommonPreference().edit().putString("k", "v").commit();
        assertEquals("v", RuntimeEnvironment.getApplication().getSharedPreferences("common", 0).getString("k", null));
        assertSame(AppInstances.getCommonPreference(), AppInstances.getCommonPreference());

        AccountImpl user = new AccountImpl();
        user.id = 42;
        user.guest = false;
        AccountManager.getInstance().setAccount(user);
        AppInstances.getUserPreference().edit().putInt("n", 3).commit();
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("spref42", 0).getInt("n", 0));
    }
}
