/*
 * Checks install rewards on a wall opened by OpenWall. Installing a downloaded offer grants its
 * points once, updates the listener, score view and row, launches the app and removes the stored
 * offer. An app used too briefly gets nothing until it is opened again from its dialog after the
 * required seconds.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InstallRewardTest extends OpenWall {
    @Test
    public void installingADownloadedOfferAwardsItsPointsOnce() {
        // A one-element array lets the lambda record the score, because a lambda cannot assign a
        // captured local.
        int[] heard = { 0 };
        AdManager.setScoreListener(score -> heard[0] = score);
        Phone.download(wall.get(), 0);
        Phone.install(context, "com.example.fruitfarm");
        Phone.waitFor(() -> "恭喜您成功获取100金币!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, AdManager.getPoints(context));
        assertEquals(100, heard[0]);
        assertEquals("100", Phone.text(wall.get().getWindow().getDecorView(), "winad_userScore_TextView"));
        assertEquals("打开", Phone.text(Phone.row(wall.get(), "winad_adListView", 0), "offer_status"));
        assertEquals("com.example.fruitfarm", shadowOf(wall.get()).getNextStartedActivity().getComponent().getPackageName());
        // The rewarded offer is gone from storage, which is why the second install below finds
        // nothing to award.
        assertNull(OfferStorage.getOffer(context, "12"));

        // installed again, it is no downloaded offer: nothing changes
        Phone.install(context, "com.example.fruitfarm");
        Phone.waitFor(() -> true);
        // No app launch follows the repeated install.
        assertEquals(null, shadowOf(wall.get()).getNextStartedActivity());
        assertEquals(100, AdManager.getPoints(context));
    }

    @Test
    public void anOfferUsedTooBrieflyIsAwardedWhenOpenedAfterItsSeconds() throws Exception {
        Phone.download(wall.get(), 1);
        Phone.install(context, "com.example.notes");
        Phone.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("随手记事使用时间不足2秒,无法为您增加金币"));
        assertEquals(0, AdManager.getPoints(context));

        // Waits past the offer's two seconds so that the next open from the dialog counts as
        // enough use.
        Thread.sleep(2000);
        View dialog = Phone.dialog(wall.get(), 1);
        assertEquals("打开", Phone.text(dialog, "dialog_downLoad"));
        Phone.find(dialog, "dialog_downLoad").performClick();
        Phone.waitFor(() -> "恭喜您获得80金币!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(80, AdManager.getPoints(context));
    }
}
