/*
 * Routes view, click and other offer events into EventReporter.report, filling in the offer id and
 * ad type that each kind needs.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.os.Handler;

import com.quavonia.agfeg.dsafgxg.offers.parameter.AdType;

import java.util.List;

class TrackingUtil {
    /** Reports an event of the offer of the package, the downloaded file at filePath. */
    static void reportEvent(Context context, String filePath, String packageName, String action, int adType,
            Handler handler, Offer offer) {
        // filePath is not passed on, and a null offer is reported with an empty id.
        EventReporter.report(context, packageName, offer == null ? "" : offer.getId(), action, adType, handler, offer);
    }

    /** Reports the offers as shown on the wall. */
    static void reportShown(Context context, List offers) {
        StringBuilder ids = new StringBuilder();
        for (Object offer : offers) {
            // Joins the ids with commas between them; for example, offers 12 and 3 give "12,3".
            ids.append(ids.length() == 0 ? "" : ",").append(((Offer) offer).getId());
        }
        // Reports for shown offers use action v and an empty package, since one report covers many
        // offers.
        EventReporter.report(context, "", ids.toString(), "v", AdType.OFFER.getValue(), null, null);
    }

    static void reportClick(Context context, String trackingId, String packageName, int adType) {
        EventReporter.report(context, packageName, trackingId, "c", adType, null, null);
    }
}
