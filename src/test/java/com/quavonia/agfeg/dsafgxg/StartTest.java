/*
 * Checks the start screen against AdServer, which is started before each test. A normal init names
 * the points, saves the style and exclude settings in the AdScore preferences, shows zero points,
 * and shows an entrance that opens OffersActivity. An init under another app id hides the
 * entrance.
 */
package com.quavonia.agfeg.dsafgxg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;

import com.quavonia.agfeg.dsafgxg.offers.AdManager;
import com.quavonia.agfeg.dsafgxg.offers.Phone;

import adserver.AdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Uses the same preference file the SDK saves init settings in, read directly to check what
     * was stored.
     */
    private final SharedPreferences settings = context.getSharedPreferences("AdScore", Context.MODE_PRIVATE);

    @Before
    public void serve() throws Exception {
        AdServer.start();
    }

    @Test
    public void startShowsTheEntranceAndSavesTheInitSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings are checked only after the entrance shows, which marks the init answer as
        // handled.
        Phone.waitFor(() -> main.wallButton.getVisibility() == View.VISIBLE);
        assertEquals("金币", AdManager.getPointName(context));
        assertEquals("1", settings.getString("style", null));
        assertEquals("123,9", settings.getString("exclude", null));
        assertEquals("我的金币: 0", main.pointsText.getText().toString());

        main.wallButton.performClick();
        assertEquals("com.quavonia.agfeg.dsafgxg.offers.OffersActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInitAnswerThatHidesTheEntranceHidesIt() throws Exception {
        ApplicationInfo app = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // Copies the meta-data bundle before adding the app id, so the package's own bundle is
        // replaced rather than edited.
        app.metaData = new Bundle(app.metaData);
        app.metaData.putString("WINADS_APPID", "hidden01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the point name to become 积分, which marks this id's init answer as applied,
        // before checking the button.
        Phone.waitFor(() -> "积分".equals(AdManager.getPointName(context)));
        assertEquals(View.GONE, main.wallButton.getVisibility());
    }
}
