/*
 * Fetches the help text off the main thread and posts it as message 0 to the screen's handler. The
 * message carries the server's text field, or null on any failure.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/** Loads the help text (funcInfo) and hands it to the help screen's handler. */
class HelpTextTask extends AsyncTask<Void, Void, Void> {
    private final FeedBackInfo activity;
    private final Context context;

    HelpTextTask(FeedBackInfo activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String text = null;
        try {
            text = new JSONObject(HttpUtil.request(context, UrlConfig.baseUrl + OffersActivity.funcInfoUrl, ""))
                    .getString("text");
        } catch (Exception e) {
            // no answer: the screen only closes its progress dialog
        }
        // The message is always posted, even with null, so the progress dialog closes even when
        // loading fails.
        activity.handler.obtainMessage(0, text).sendToTarget();
        return null;
    }
}
