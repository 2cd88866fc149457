/*
 * Shared helpers that act as the phone and its user. init must run before openWall, because it
 * starts the server the wall loads from. Every wait goes through waitFor, which idles the main
 * looper so that posted UI work runs while AdServer answers on its own threads. find, text and row
 * look views up by tag. dialog and download tap rows on an open wall, and install fakes an app
 * install through the shadow package manager.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavonia.agfeg.dsafgxg.offers.parameter.EntranceListener;

import adserver.AdServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the tests do as the phone and its user. */
public class Phone {
    /** Serves the stand-in ad server and runs the SDK's init, as the launcher does. */
    public static void init(Context context) throws IOException {
        AdServer.start();
        // Both callbacks do nothing; the tests never check the entrance's visibility.
        AdManager.entranceListener = new EntranceListener() {
            public void EntranceHide() {
            }

            public void Entrancedisplay() {
            }
        };
        AdManager.runInit(context);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time. Each round idles the looper, checks the condition, and
        // then sleeps 20 ms, so a condition that never holds fails after about 10000 / 20 = 500
        // rounds plus the idling time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition has been false, so a condition that
            // holds late but before the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure instead of letting the wait go on.
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the wall and waits for its first page. */
    public static ActivityController<OffersActivity> openWall() {
        // setup takes the activity through create, start, resume and visible before the first page
        // has arrived.
        ActivityController<OffersActivity> wall = Robolectric.buildActivity(OffersActivity.class).setup();
        // Returns on either outcome, a loaded adapter or a visible error layout, so both success
        // and failure tests can open the wall the same way. This relies on setup having set
        // errorLayout.
        waitFor(() -> OffersActivity.offersAdapter != null || OffersActivity.errorLayout.getVisibility() == View.VISIBLE);
        return wall;
    }

    public static View find(View root, String tag) {
        // findViewWithTag gives null when no view has the tag, and text would then throw a
        // NullPointerException.
        return root.findViewWithTag(tag);
    }

    public static String text(View root, String tag) {
        return ((TextView) find(root, tag)).getText().toString();
    }

    /** The wall's row at the position, as the list shows it. */
    public static View row(OffersActivity wall, String listTag, int position) {
        ListView list = (ListView) find(wall.getWindow().getDecorView(), listTag);
        // Passing a null convertView makes the adapter build a fresh view, not the one shown on
        // screen, but with the same content.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the wall's row at the position; gives its dialog's content. */
    public static View dialog(OffersActivity wall, int position) {
        ListView list = (ListView) find(wall.getWindow().getDecorView(), "winad_adListView");
        // The position also serves as the item id, and no view is passed. The dialog returned is
        // whichever Robolectric recorded as shown last.
        list.performItemClick(null, position, position);
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    }

    /** Taps "免费安装" in the row's dialog and waits for the download. */
    public static void download(OffersActivity wall, int position) {
        find(dialog(wall, position), "dialog_downLoad").performClick();
        // This assumes list positions match indexes in the static offers list, which holds when
        // the list has no header rows.
        Offer offer = (Offer) OffersActivity.offers.get(position);
        waitFor(() -> "DOWNLOADED".equals(offer.getStatus()));
    }

    /** Installs an app with a launcher activity, and tells the phone's receivers. */
    public static void install(Context context, String packageName) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package and then a ".Main" activity with a MAIN/LAUNCHER filter, so that a
        // launch-intent lookup for the package finds an activity.
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        // The package: URI carries the package name in the form that ACTION_PACKAGE_ADDED
        // receivers read.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }
}
