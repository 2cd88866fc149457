/*
 * Handles a tap on the error view by hiding it, showing the progress view and asking the activity
 * to load the offers fresh.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.view.View;

/** A tap on the error text loads the list again. */
class RetryClickListener implements View.OnClickListener {
    private final OffersActivity activity;

    RetryClickListener(OffersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        OffersActivity.errorLayout.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.loadOffers(true);
    }
}
