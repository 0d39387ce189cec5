/*
 * Drives the main screen's discover tab under Robolectric and follows each screen it starts. Each
 * test opens the tab from the footer, taps an entry and uses AppRunner.follow to get the activity
 * that tap started. The mall and violation entries must each open a page whose title and WebView
 * URL match. The emergency-phone screens are walked view by view: every clickable row must start a
 * dial intent for the number it shows, and each screen must have a fixed row count.
 */
package com.mz.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.charge.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17 the discover tab's mall and traffic-violation pages; J18 emergency phones. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    @Before
    public void device() {
        AppRunner.prepareDevice();
    }

    @After
    public void leave() {
        AppRunner.leave();
    }

    /**
     * Clicks the footer_find tab and calls AppRunner.pass(100) so the tab's views exist before
     * callers click them.
     */
    private static MainActivity discoverTab() {
        MainActivity main = AppRunner.mainScreen();
        main.findViewById(R.id.footer_find).performClick();
        AppRunner.pass(100);
        return main;
    }

    @Test
    public void mallAndViolationPagesOpen() {
        MainActivity main = discoverTab();
        main.findViewById(R.id.ll_shoppingmall).performClick();
        assertPage(AppRunner.follow(main), "商城", "http://www.host.example/shop/index.html");
        main.findViewById(R.id.rl_illegal).performClick();
        assertPage(AppRunner.follow(main), "违章查询", "http://www.host.example/illegal/index.html");
    }

    private static void assertPage(Activity page, String title, String url) {
        assertEquals(title, AppRunner.text(page, R.id.tv_title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void everyEmergencyRowDialsItsNumber() {
        MainActivity main = discoverTab();
        main.findViewById(R.id.ll_telephone).performClick();
        Activity help = AppRunner.follow(main);
        // The help screen has 8 dial rows, its special list 7 and its common list 6; both
        // read-more links are tapped on help itself, so help must stay usable after it has started
        // the special screen.
        assertEquals(8, dialRows(help, help.getWindow().getDecorView()));
        help.findViewById(R.id.tv_read_more_special).performClick();
        Activity special = AppRunner.follow(help);
        assertEquals(7, dialRows(special, special.getWindow().getDecorView()));
        help.findViewById(R.id.tv_read_more_common).performClick();
        Activity common = AppRunner.follow(help);
        assertEquals(6, dialRows(common, common.getWindow().getDecorView()));
    }

    /** Taps every row and checks that it opens the dialer with the number the row shows; returns the row count. */
    private static int dialRows(Activity screen, View v) {
        // A clickable LinearLayout counts as one row and its children are not searched. Its last
        // child must be a TextView, and the click must start an activity, or the cast or the null
        // dial intent fails the test.
        if (v instanceof LinearLayout && v.hasOnClickListeners()) {
            ViewGroup row = (ViewGroup) v;
            String shown = ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString();
            v.performClick();
            Intent dial = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + shown, dial.getDataString());
            return 1;
        }
        // Any other view adds up the rows found in its children; a leaf view gives 0.
        int rows = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                rows += dialRows(screen, ((ViewGroup) v).getChildAt(i));
            }
        }
        return rows;
    }
}
