/*
 * Listens for newly installed packages and, when one belongs to a saved offer, reports the
 * install, marks the offer installed, launches the app and reports the launch. Its
 * OffersMessageHandler receives the results of those reports and reads the static appContext set
 * here, so that field must be set before any report is sent.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.quavonia.agfeg.dsafgxg.offers.parameter.AdType;

class PackageAddedReceiver extends BroadcastReceiver {
    private String packageName = "";
    private String offerId = null;
    /**
     * Static so OffersMessageHandler can reach the context of the latest install broadcast.
     */
    static Context appContext = null;
    Offer currentOffer = null;
    /**
     * Passed to EventReporter so report results arrive as messages in OffersMessageHandler.
     */
    Handler handler = new OffersMessageHandler(this);
    static AdScoreListener scoreCallback;
    Offer pendingOffer = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            appContext = context;
            this.packageName = intent.getDataString();
            // The data string is a URI such as "package:com.example.app"; everything after the
            // first colon is kept, giving "com.example.app".
            int index = this.packageName.indexOf(":");
            if (index > 0) {
                this.packageName = this.packageName.substring(index + 1);
            }
            handleInstalledPackage(context);
        }
    }

    /**
     * handle package install notification
     */
    private void handleInstalledPackage(Context context) {
        pendingOffer = OfferStatusWriter
                .findOfferByPackage(context, this.packageName);
        // Installs of packages with no saved offer are ignored.
        if (pendingOffer != null) {
            this.offerId = pendingOffer.getId();
            // An offer without an id is skipped, since the reports and status updates are keyed on
            // it.
            if ((this.offerId != null) && (!"".equals(this.offerId))) {
                Log.e("wwr", "ReciveInstallPackage");
                // The install is reported with event "s" and, after a successful launch, the
                // launch with event "w".
                EventReporter.report(context, this.packageName,
                        pendingOffer.getId(), "s", AdType.OFFER.getValue(), this.handler, pendingOffer);
                OffersActivity.markInstalled(context, this.offerId,
                        this.packageName);
                OfferStatusWriter.setOfferStatus(context, this.offerId,
                        "INSTALLED");
                try {
                    Intent intent = context.getPackageManager()
                            .getLaunchIntentForPackage(this.packageName);
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity; then no launch and no "w" report happen.
                    if (intent != null) {
                        context.startActivity(intent);
                        EventReporter.report(context, this.packageName,
                                pendingOffer.getId(), "w", AdType.OFFER.getValue(), this.handler, pendingOffer);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
