package com.quavonia.agfeg.dsafgxg.offers;

import android.view.View;

/**
 * Dismisses OffersActivity's current dialog, so the activity's dialog field must be set before a
 * click.
 */
class CancelClickListener implements View.OnClickListener {
    private final OffersActivity activity;

    CancelClickListener(OffersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
