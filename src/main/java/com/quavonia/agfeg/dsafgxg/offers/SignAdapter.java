/*
 * Reuses the offer wall's row adapter for sign-in offers, giving every row the same status word
 * whatever the offer.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;

import java.util.List;

/** The sign-in list, in the wall's rows. */
class SignAdapter extends OffersAdapter {
    SignAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    String statusWord(Offer offer) {
        return "签到";
    }
}
