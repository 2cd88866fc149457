/*
 * Checks the offer dialog and the redownload broadcast on a wall opened by OpenWall. The dialog
 * first offers a free install. A download stores the offer as DOWNLOADED, saves a file under
 * winads, and switches both the row and the dialog to install. The install button then starts the
 * package installer on that file. A redownload broadcast is acted on only when its pkName matches
 * this app.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class OfferDialogTest extends OpenWall {
    @Test
    public void theDialogDownloadsTheOfferThenInstallsIt() {
        View dialog = Phone.dialog(wall.get(), 0);
        assertEquals("开心果园", Phone.text(dialog, "dialog_appname"));
        assertEquals("安装成功—>应用自动打开—>获取积分", Phone.text(dialog, "addoffers_explain"));
        assertEquals("免费安装", Phone.text(dialog, "dialog_downLoad"));

        Phone.download(wall.get(), 0);
        assertEquals("安装成功—>应用自动打开—>获取积分", ShadowToast.getTextOfLatestToast());
        assertEquals("DOWNLOADED", OfferStorage.getOffer(context, "12").getStatus());
        // The file checked here is named after the offer's package, under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "winads/com.example.fruitfarm").exists());
        assertEquals("安装", Phone.text(Phone.row(wall.get(), "winad_adListView", 0), "offer_status"));

        dialog = Phone.dialog(wall.get(), 0);
        assertEquals("安装", Phone.text(dialog, "dialog_downLoad"));
        Phone.find(dialog, "dialog_downLoad").performClick();
        Intent installer = shadowOf(wall.get()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer intent must point at a file that really exists.
        assertTrue(new File(installer.getData().getPath()).exists());
    }

    @Test
    public void theRedownloadBroadcastDownloadsForThisAppOnly() {
        context.sendBroadcast(redownload("com.other.app", "12"));
        context.sendBroadcast(redownload(context.getPackageName(), "3"));
        // Only the broadcast carrying this app's package starts a download, so offer 3 becomes
        // DOWNLOADED.
        Phone.waitFor(() -> "DOWNLOADED".equals(OfferStorage.getOffer(context, "3").getStatus()));
        assertEquals("安装并使用2秒—>获取积分", ShadowToast.getTextOfLatestToast());
        // hasTask stays true even after a download ends, so false here proves offer 12 was never
        // started.
        assertFalse(RedownloadTask.hasTask("12"));
    }

    /**
     * Builds the broadcast the receiver reads: package name, offer id, app name and the stored
     * offer's url, so the offer must already be in storage.
     */
    private Intent redownload(String packageName, String id) {
        return new Intent("android.intent.action.offers.REDOWNLOAD").putExtra("pkName", packageName)
                .putExtra("Ad_id", id).putExtra("appName", "随手记事")
                .putExtra("url", OfferStorage.getOffer(context, id).getUrl());
    }
}
