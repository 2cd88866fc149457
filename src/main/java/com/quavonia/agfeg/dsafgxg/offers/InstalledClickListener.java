/*
 * Closes the dialog and hands the offer's downloaded apk, found through RedownloadTask.apkFile by
 * offer id, to the app that handles the apk MIME type.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The dialog's first button on a downloaded offer: the system installer on its apk. */
class InstalledClickListener implements View.OnClickListener {
    private final OffersActivity activity;
    private final AdItem item;

    InstalledClickListener(OffersActivity activity, AdItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void onClick(View v) {
        activity.dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file Uri whose path is derived from the offer id alone.
        intent.setDataAndType(Uri.fromFile(RedownloadTask.apkFile(item.offer.getId())),
                "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
