/*
 * Handles a tap on a sign-in row by launching the offer's app when it is installed, then asking
 * AdManager to score the offer with this object as the listener. On success it removes the offer
 * from the sign-in list, refreshes the shown score and reloads the sign-in apps. On failure it
 * toasts the server's message. Both callbacks switch to the UI thread before touching views.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/** A tap on a sign-in row opens the app and asks the server for its next stage's points. */
class SignItemClickListener implements AdapterView.OnItemClickListener, OfferScoreListener {
    private final OffersActivity activity;

    SignItemClickListener(OffersActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Offer offer = (Offer) parent.getItemAtPosition(position);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(offer.getPackageName());
        // An app that is not installed gives no launch intent, but the score request is still
        // sent.
        if (intent != null) {
            activity.startActivity(intent);
        }
        // The listener lives in a static field on AdManager, so each tap replaces the previous
        // listener.
        AdManager.offerScoreListener = this;
        // getScore must hold a decimal integer, or parseInt throws and no request is sent.
        AdManager.startScoreRequest(activity, Integer.parseInt(offer.getScore()), 3, true, offer, null, null);
    }

    /** Runs on the request's thread. */
    public void onOfferScored(final Offer offer) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                OffersActivity.signAdapter.list.remove(offer);
                OffersActivity.refreshScore(activity);
                OfferStorage.refreshSignInApps(activity, PrefsUtil.getCacheKey(activity));
            }
        });
    }

    /** Runs on the request's thread. */
    public void onOfferScoreFailed(Offer offer, String errorCode, final String errorMsg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
