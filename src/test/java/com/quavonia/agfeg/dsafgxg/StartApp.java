/*
 * Runs the app under Robolectric against the AdServer it starts, and prints what appears on
 * screen. It prints the start screen's points and entrance first, then the wall's header texts,
 * then one line per offer row. It waits for the entrance to show before clicking it, builds the
 * wall from the intent that click started, and waits for the static offers adapter before reading
 * rows.
 */
package com.quavonia.agfeg.dsafgxg;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quavonia.agfeg.dsafgxg.offers.OffersActivity;
import com.quavonia.agfeg.dsafgxg.offers.Phone;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: the app under Robolectric (the phone) from its launcher activity, against
 * the stand-in ad server; prints what a user sees. README: mvn -q test -Dtest=StartApp ...
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Joins the texts of the views with the given tags, in order, with " | " between them; tags
     * for texts A and B give "A | B".
     */
    private static String texts(View root, String... tags) {
        StringBuilder line = new StringBuilder();
        for (String tag : tags) {
            line.append(line.length() == 0 ? "" : " | ").append(Phone.text(root, tag));
        }
        return line.toString();
    }

    @Test
    public void start() throws Exception {
        AdServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for init to show the entrance before reading or clicking it.
        Phone.waitFor(() -> main.wallButton.getVisibility() == View.VISIBLE);
        System.out.println("启动: " + main.pointsText.getText() + " | 入口按钮: " + main.wallButton.getText());
        main.wallButton.performClick();
        // Builds the wall from the intent the click actually started, so the wall gets that
        // launch's extras.
        OffersActivity wall = Robolectric.buildActivity(OffersActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        Phone.waitFor(() -> OffersActivity.offersAdapter != null);
        System.out.println("积分墙: " + texts(wall.getWindow().getDecorView(), "offer_back_btn", "winad_title_TextView",
                "winad_myScorelabe_TextView", "winad_userScore_TextView", "offer_download_btn", "offer_signin_btn"));
        // Prints one line per loaded offer, using the row view that Phone.row gives for each
        // position.
        for (int i = 0; i < OffersActivity.offers.size(); i++) {
            System.out.println("  " + texts(Phone.row(wall, "winad_adListView", i), "offer_badge", "offer_name",
                    "offer_summary", "offer_points", "offer_status"));
        }
    }
}
