/*
 * Checks the main screen's update check against the version offered in
 * StubServer.store().app.appVersion. When a newer version is offered, the test waits for the
 * progress text to reach 100% and the panel to hide. It then checks that the saved file opens as a
 * zip holding AndroidManifest.xml and that no install screen started. The other test offers
 * version 1 and expects no panel and no file, restoring the offered version in finally.
 */
package com.mz.charge;

import static com.mz.charge.AppRunner.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.zip.ZipFile;

import stubserver.StubServer;

/** J3: MainActivity's update check against the backend's offered version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Before
    public void device() {
        AppRunner.prepareDevice();
    }

    @After
    public void leave() {
        AppRunner.leave();
    }

    @Test
    public void newerVersionIsDownloadedWithProgressButNotInstalledWhenSignedOtherwise() throws Exception {
        final Activity main = mainScreen();
        final TextView progress = (TextView) main.findViewById(R.id.tv_progress);
        final View panel = main.findViewById(R.id.ll_update);
        // Both conditions must hold together: the download reached 100% and the update panel
        // closed afterwards.
        AppRunner.waitFor(() -> "100%".equals(progress.getText().toString()) && panel.getVisibility() == View.GONE);
        ZipFile zip = new ZipFile(downloaded(main));
        assertTrue(zip.getEntry("AndroidManifest.xml") != null);
        zip.close();
        // No activity was started, so no install was launched for the downloaded file.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void noDownloadWhenTheOfferedVersionIsNotNewer() throws Exception {
        int offered = StubServer.store().app.appVersion;
        // Version 1 is offered so that it does not count as newer. The old value is restored even
        // if the test fails.
        StubServer.store().app.appVersion = 1;
        try {
            Activity main = mainScreen();
            AppRunner.waitFor(() -> true);
            // Gives a download that wrongly started a second of real time, then runs 100 ms of
            // pending main-thread work, before checking that nothing appeared.
            Thread.sleep(1000);
            AppRunner.pass(100);
            assertEquals(View.GONE, main.findViewById(R.id.ll_update).getVisibility());
            assertFalse(downloaded(main).exists());
        } finally {
            StubServer.store().app.appVersion = offered;
        }
    }

    /** Where InstallUtils saves the update: the external files dir, or the cache dir where FileProvider cannot reach that. */
    private static File downloaded(Activity main) {
        File external = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "charge.apk");
        // Prefers the copy in the external downloads dir and otherwise falls back to the cache
        // dir, so the test works wherever the file was put.
        return external.exists() ? external : new File(main.getCacheDir(), "charge.apk");
    }}
