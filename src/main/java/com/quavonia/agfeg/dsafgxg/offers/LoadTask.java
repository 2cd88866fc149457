/*
 * Loads one page of offers. doInBackground posts page=N to the given url, then parses the offers
 * array and the next page number. onPostExecute hands the result to the callback on the main
 * thread. A null answer, a server error or bad JSON gives null offers, and only a server error
 * sets errorKey.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Loads one page of offers; answers the offers, the next page (-1 after the last) or the error's code. */
class LoadTask extends AsyncTask<Void, Void, ArrayList<Offer>> {
    private final Context context;
    private final String url;
    private final int page;
    private LoadCallback callback;
    /**
     * -2 means the next page is unknown; it stays -2 whenever the load fails.
     */
    private int nextPage = -2;
    private String errorKey = "";

    LoadTask(Context context, TextView titleView, String url, int page) {
        this.context = context;
        this.url = url;
        this.page = page;
    }

    /**
     * Must be set before execute, because onPostExecute calls it without a null check.
     */
    void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Offer> doInBackground(Void... params) {
        String answer = HttpUtil.request(context, url, "page=" + page);
        if (answer == null) {
            return null;
        }
        String[] error = ResultParser.parseError(answer);
        if (error != null) {
            // Only the error's code is kept; its message is dropped.
            errorKey = error[0];
            return null;
        }
        try {
            JSONObject json = new JSONObject(answer);
            JSONArray list = json.getJSONArray("offers");
            ArrayList<Offer> offers = new ArrayList<Offer>();
            for (int i = 0; i < list.length(); i++) {
                offers.add(new Offer(list.getJSONObject(i)));
            }
            // Read after the offers, so a missing page key fails the whole page.
            nextPage = json.getInt("page");
            return offers;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A wall closed meanwhile is not called back: its lists are static and cleared. */
    @Override
    protected void onPostExecute(ArrayList<Offer> offers) {
        // context must be an Activity, or this cast throws.
        if (!((Activity) context).isFinishing()) {
            // fromServer is simply offers != null, so a failed page reports false with nextPage
            // -2.
            callback.onOffersLoaded(offers, offers != null, nextPage, errorKey);
        }
    }
}
