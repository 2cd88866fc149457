/*
 * Checks two start-up paths against the server that Phone.init prepares. A boot broadcast runs one
 * score sync that records a count of 1 in the AdAlarm preferences and replaces the stored score
 * with the server's, and a second boot adds no further sync. The start screen's update dialog
 * opens the server's update url.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.quavonia.agfeg.dsafgxg.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BootAndUpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void init() throws Exception {
        Phone.init(context);
    }

    @Test
    public void aBootBroadcastStartsOneScoreSync() throws Exception {
        // Clears the receiver's static running marker so this test begins with no sync in
        // progress.
        AlarmReceiver.running = null;
        // Stores a local score of 999 that the sync must overwrite, so the check below expects 0.
        SdkUtils.putPreference(context, "AdScore", "score", "999");
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Phone.waitFor(() -> "1".equals(SdkUtils.getPreference(context, "AdAlarm", "count")));
        assertEquals(0, AdManager.getPoints(context));

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A condition that is already true only lets pending work run, and the sleep gives any
        // second sync time to record itself.
        Phone.waitFor(() -> true);
        Thread.sleep(500);
        assertEquals("1", SdkUtils.getPreference(context, "AdAlarm", "count"));
    }

    @Test
    public void theStartOffersANewerVersionWhoseYesOpensItsUrl() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本1.1：修复已知问题。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The expected url is the base-url system property followed by apk/update.
        assertEquals(System.getProperty("requstadurlledia") + "apk/update", intent.getDataString());
    }
}
