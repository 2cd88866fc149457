/*
 * Sends each offer event as an encrypted POST to evt.action. Each answer becomes a Message for the
 * caller's handler: a server error, or the server's own what number carrying the offer.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports an offer's events: s installed, w opened, d downloaded, v shown, c clicked. One worker
 * sends them in order, so the answers reach the handler in the order of the reports.
 */
class EventReporter {
    /**
     * One executor shared by every report in the process.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    static void report(final Context context, final String packageName, final String id, final String action,
            final int adType, final Handler handler, final Offer offer) {
        worker.execute(new Runnable() {
            public void run() {
                String answer = HttpUtil.request(context, UrlConfig.baseUrl + "a/u/evt.action",
                        "pkg=" + packageName + "&id=" + id + "&action=" + action + "&type=" + adType);
                // With no answer or no handler, the event is still sent but nothing is posted
                // back.
                if (answer == null || handler == null) {
                    return;
                }
                String[] error = ResultParser.parseError(answer);
                if (error != null) {
                    // An error is posted as what 1, with its numeric code in arg1 and its message
                    // in obj.
                    handler.obtainMessage(1, Integer.parseInt(error[0]), 0, error[1]).sendToTarget();
                    return;
                }
                int what = -1;
                try {
                    // The server chooses the message number; a missing or unparsable what stays
                    // -1.
                    what = new JSONObject(answer).optInt("what", -1);
                } catch (JSONException e) {
                }
                // A negative what posts nothing.
                if (what >= 0) {
                    handler.obtainMessage(what, offer).sendToTarget();
                }
            }
        });
    }
}
