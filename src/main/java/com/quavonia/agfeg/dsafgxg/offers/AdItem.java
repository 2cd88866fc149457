/*
 * Carries one row's offer and its adapter's download listener to the dialog's click listeners.
 */
package com.quavonia.agfeg.dsafgxg.offers;

/** A row's offer, with the listener that its download reports to. */
class AdItem {
    final Offer offer;
    final DownloadListener listener;

    AdItem(Offer offer, DownloadListener listener) {
        this.offer = offer;
        this.listener = listener;
    }
}
