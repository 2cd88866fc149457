/*
 * Told whether awarding an offer's points succeeded, with the server's error code and message on
 * failure.
 */
package com.quavonia.agfeg.dsafgxg.offers;

interface OfferScoreListener {
    void onOfferScored(Offer offer);

    void onOfferScoreFailed(Offer offer, String errorCode, String errorMsg);
}
