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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/** What the tests do as the phone and its user. */
public class Phone {
    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the wall and waits for its first page. */
    public static ActivityController<OffersActivity> openWall() {
        ActivityController<OffersActivity> wall = Robolectric.buildActivity(OffersActivity.class).setup();
        waitFor(() -> OffersActivity.offersAdapter != null || OffersActivity.errorLayout.getVisibility() == View.VISIBLE);
        return wall;
    }

    public static View find(View root, String tag) {
        return root.findViewWithTag(tag);
    }

    /** The wall's row at the position, as the list shows it. */
    public static View row(OffersActivity wall, String listTag, int position) {
        ListView list = (ListView) find(wall.getWindow().getDecorView(), listTag);
        return list.getAdapter().getView(position, null, list);
    }

    /** Installs an app with a launcher activity, and tells the phone's receivers. */
    public static void install(Context context, String packageName) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }
}
