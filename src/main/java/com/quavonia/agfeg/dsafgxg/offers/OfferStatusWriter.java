/*
 * Writes to OfferStorage's AdOffers preferences, where each offer is kept under its id as JSON
 * text. Every write uses commit, so it is finished before the call returns.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;

/** Status changes of the stored offers (OfferStorage's store), and the score sync's record. */
class OfferStatusWriter {
    /** The stored offer of the package that was downloaded and waits for its install. */
    static Offer findOfferByPackage(Context context, String packageName) {
        for (Offer offer : OfferStorage.getOffers(context)) {
            // Only a DOWNLOADED offer matches, so a package already INSTALLED is not found again.
            // The first match in the map's iteration order wins.
            if (packageName.equals(offer.getPackageName()) && "DOWNLOADED".equals(offer.getStatus())) {
                return offer;
            }
        }
        return null;
    }

    static void setOfferStatus(Context context, String id, String status) {
        // An unknown id does nothing.
        Offer offer = OfferStorage.getOffer(context, id);
        if (offer != null) {
            offer.setStatus(status);
            saveOffer(context, offer);
        }
    }

    static void saveOffer(Context context, Offer offer) {
        // commit writes synchronously and replaces any existing entry for the id.
        OfferStorage.store(context).edit().putString(offer.getId(), offer.toString()).commit();
    }

    /** After the award the offer is done with. */
    static void clearOffer(Context context, String id) {
        OfferStorage.store(context).edit().remove(id).commit();
    }

    static void saveAlarmRecord(Context context, AlarmRecord record) {
        // Stored in the preference file named by the record's key, where AlarmReceiver reads the
        // count back.
        SdkUtils.putPreference(context, record.key, "count", record.count);
        SdkUtils.putPreference(context, record.key, "lastTime", record.lastTime);
    }
}
