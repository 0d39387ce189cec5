/*
 * Drives the app under Robolectric through its launch sequence and its main screen, checking which
 * activities open and in what order. Each test starts from AppRunner.prepareDevice and ends with
 * AppRunner.leave. The first test depends on state that persists between two startApp calls within
 * one test: the first launch walks three splash screens before the countdown, and the second
 * launch goes from the first splash straight to the countdown. The tab test checks that each
 * footer button shows exactly one matching fragment. It also checks that a second back press ends
 * the process, by turning System.exit into an exception it can catch.
 */
package com.mz.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.mz.charge.activity.MainActivity;
import com.mz.charge.fragment.ChargeFragment;
import com.mz.charge.fragment.FindFragment;
import com.mz.charge.fragment.MineFragment;
import com.mz.charge.fragment.ScanningFragment;
import com.mz.charge.splash.AppStartActivity;
import com.mz.charge.splash.SplashActivityFirst;
import com.mz.charge.splash.SplashActivitySecond;
import com.mz.charge.splash.SplashActivityThird;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J1 first start and later starts; J2 the main screen's tabs and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void device() {
        AppRunner.prepareDevice();
    }

    @After
    public void leave() {
        AppRunner.leave();
    }

    @Test
    public void firstStartShowsTheGuideThenLaterStartsSkipIt() {
        // On a first launch, five screens are expected in this exact order: three guide pages,
        // then the countdown, then the main screen.
        assertEquals(Arrays.asList(SplashActivityFirst.class, SplashActivitySecond.class, SplashActivityThird.class,
                AppStartActivity.class, MainActivity.class), classes(AppRunner.startApp()));
        // The second startApp call in the same test must skip SecurityActivitySecond and
        // SplashActivityThird, so only three screens appear.
        assertEquals(Arrays.asList(SplashActivityFirst.class, AppStartActivity.class, MainActivity.class),
                classes(AppRunner.startApp()));
    }

    @Test
    public void tappingTheCountdownSkipsIt() {
        AppRunner.startApp();
        // Builds SplashActivityFirst apart from the launch chain and uses whatever screen
        // AppRunner.follow returns from it as the countdown to tap.
        Activity countdown = AppRunner.follow(Robolectric.buildActivity(SplashActivityFirst.class).setup().get());
        // A down event followed 10 ms later by an up event at (5,5) forms a tap inside the ring
        // view. The events go through dispatchTouchEvent, so the view's own touch handling runs
        // instead of a bare performClick.
        countdown.findViewById(R.id.ring).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        countdown.findViewById(R.id.ring).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(AppRunner.follow(countdown) instanceof MainActivity);
    }

    @Test
    public void backDuringTheCountdownOpensNoMainScreen() {
        // The countdown is built on its own, with no splash chain in front of it.
        ActivityController<AppStartActivity> countdown = Robolectric.buildActivity(AppStartActivity.class).setup();
        AppRunner.pass(1000);
        countdown.get().onBackPressed();
        // Tears the activity down after back, so that time passing afterwards can only start a
        // screen if something already scheduled outlived the screen.
        countdown.pause().stop().destroy();
        // Another 5000 ms goes by. A delayed start that back failed to cancel would now show up as
        // the next started activity.
        AppRunner.pass(5000);
        assertNull(shadowOf(countdown.get()).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        MainActivity main = AppRunner.mainScreen();
        int[] buttons = {R.id.footer_charge, R.id.footer_scanning, R.id.footer_find, R.id.footer_me};
        Class<?>[] tabs = {ChargeFragment.class, ScanningFragment.class, FindFragment.class, MineFragment.class};
        // Walks from the me tab back to the charge tab, so every click selects a different tab
        // from the one just shown.
        for (int i = buttons.length - 1; i >= 0; i--) {
            ((RadioButton) main.findViewById(buttons[i])).performClick();
            AppRunner.pass(100);
            List<Class<?>> shown = new ArrayList<Class<?>>();
            // The fragment manager's list may hold null slots, which is why each entry is checked
            // before isVisible.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f != null && f.isVisible()) {
                    shown.add(f.getClass());
                }
            }
            // Exactly one fragment may be visible, and it must be the one paired with the button
            // at the same index.
            assertEquals(Arrays.<Class<?>>asList(tabs[i]), shown);
        }

        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The second back is expected to call System.exit(0). This manager makes checkExit throw,
        // so the JVM keeps running. Its empty checkPermission lets every other check pass,
        // including restoring the previous manager in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onBackPressed();
            // Reached only if the second back returned without trying to exit.
            throw new AssertionError("the second back did not leave");
        } catch (SecurityException leaving) {
            assertEquals("exit 0", leaving.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The screen was told to finish before the exit attempt.
        assertTrue(main.isFinishing());
    }

    /**
     * Maps screens to their classes, keeping their order, so they can be compared with an expected
     * class list.
     */
    private static List<Class<?>> classes(List<Activity> screens) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Activity screen : screens) {
            classes.add(screen.getClass());
        }
        return classes;
    }
}
