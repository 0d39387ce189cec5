package com.mz.charge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mz.charge.activity.MainActivity;
import com.mz.charge.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

/** J19-J25, J37, J38: the account jobs. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void device() {
        AppRunner.prepareDevice();
    }

    @Test
    public void logInWithPhoneAndPassword() {
        List<Activity> screens = AppRunner.startApp();
        Store.User user = AppRunner.logIn((MainActivity) screens.get(screens.size() - 1));
        assertEquals(user.id, MyApplication.user.getId());
    }
}
