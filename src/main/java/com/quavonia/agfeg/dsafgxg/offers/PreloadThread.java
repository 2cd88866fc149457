/*
 * Walks a list of offers on its own thread and fetches each offer's icon into OffersAdapter's
 * shared cache, skipping icons already cached.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;

import java.util.List;

/** Fetches the apps' icons into OffersAdapter's cache ahead of the sign-in list. */
class PreloadThread extends Thread {
    private final List apps;
    private final boolean refresh;

    PreloadThread(Context context, List apps, boolean refresh) {
        this.apps = apps;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        // Every element must be an Offer, or the cast throws and the thread ends.
        for (Object app : apps) {
            String url = ((Offer) app).getIconUrl();
            // With refresh true every icon is fetched again, even one already in the cache.
            if (refresh || OffersAdapter.cachedImage(url) == null) {
                OffersAdapter.fetchImage(url);
            }
        }
    }
}
