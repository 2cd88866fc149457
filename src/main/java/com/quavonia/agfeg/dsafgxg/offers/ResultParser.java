/*
 * Turns a server answer into an error code and message when it is a JSON object with an error key.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import org.json.JSONException;
import org.json.JSONObject;

class ResultParser {
    /** {"error":code,"msg":text} gives {code, text}; any other answer null. */
    public static String[] parseError(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            if (json.has("error")) {
                // The msg field is optional and falls back to optString's default.
                return new String[] { json.getString("error"), json.optString("msg") };
            }
        } catch (JSONException e) {
        }
        // Text that is not a JSON object also ends up here.
        return null;
    }
}
