/*
 * Closes the dialog first, then acts on the offer's status. For INSTALLED, it starts the package's
 * launch intent and reports the w event through the install receiver's handler. Any other status
 * starts a RedownloadTask for the offer's url with the row's download listener.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Intent;
import android.view.View;

import com.quavonia.agfeg.dsafgxg.offers.parameter.AdType;

/** The dialog's first button: opens an installed offer's app and reports w, or downloads the offer. */
class OpenClickListener implements View.OnClickListener {
    private final OffersActivity activity;
    private final AdItem item;

    OpenClickListener(OffersActivity activity, AdItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void onClick(View v) {
        activity.dialog.dismiss();
        Offer offer = item.offer;
        if ("INSTALLED".equalsIgnoreCase(offer.getStatus())) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(offer.getPackageName());
            // With no launch intent for the package, nothing starts and no event is reported.
            if (intent != null) {
                activity.startActivity(intent);
                // Stored as the application context for PackageAddedReceiver, so no activity is
                // held.
                PackageAddedReceiver.appContext = activity.getApplicationContext();
                EventReporter.report(activity, offer.getPackageName(), offer.getId(), "w", AdType.OFFER.getValue(),
                        activity.installReceiver.handler, offer);
            }
            return;
        }
        RedownloadTask task = new RedownloadTask(activity, offer.getId(), offer.getUrl(), offer.getAppName());
        // The url goes both to the constructor and to execute.
        task.setListener(item.listener);
        task.execute(offer.getUrl());
    }
}
