/*
 * Wraps one offer's JSON object and reads its fields with defaults, so a missing field never
 * throws: text fields give "", score and seconds give "0", stage gives 0 and status gives null.
 * setStatus writes into the same object, and toString gives the JSON that OfferStatusWriter
 * stores.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import org.json.JSONException;
import org.json.JSONObject;

/** An offer of the ad server: built from its JSON, and kept as that JSON. */
class Offer {
    private final JSONObject json;

    Offer(JSONObject json) {
        this.json = json;
    }

    String getId() {
        return json.optString("id");
    }

    String getPackageName() {
        return json.optString("pkg");
    }

    /** null while neither DOWNLOADED nor INSTALLED. */
    String getStatus() {
        // The null fallback is how callers tell an untouched offer from a DOWNLOADED or INSTALLED
        // one.
        return json.optString("status", null);
    }

    /**
     * Putting a null status removes the key, which returns the offer to its untouched state.
     */
    void setStatus(String status) {
        try {
            json.put("status", status);
        } catch (JSONException e) {
        }
    }

    String getScore() {
        return json.optString("score", "0");
    }

    String getAppName() {
        return json.optString("name");
    }

    /** Seconds the app must be used before it is awarded. */
    String getUseSeconds() {
        return json.optString("seconds", "0");
    }

    String getSummary() {
        return json.optString("summary");
    }

    String getDetail() {
        return json.optString("detail");
    }

    String getIconUrl() {
        return json.optString("icon");
    }

    String getUrl() {
        return json.optString("url");
    }

    String getExplainText() {
        return json.optString("explain");
    }

    String getRewardText() {
        return json.optString("reward");
    }

    String getTrackingId() {
        return json.optString("tid");
    }

    /**
     * A missing stage gives 0.
     */
    int getStage() {
        return json.optInt("stage");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
