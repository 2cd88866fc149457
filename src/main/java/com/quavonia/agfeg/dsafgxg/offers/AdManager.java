/*
 * Holds the offer wall's shared static state: the DES key, the callback handler and the listeners.
 * init starts a background thread with the application context. runInit asks the server's init,
 * stores unit, style and exclude in the SETTINGS preferences, and posts 1 or 0 to callbackHandler
 * to show or hide the entrance. Score requests go through startScoreRequest, either on a new
 * thread or on the caller's thread.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.os.Handler;

import com.quavonia.agfeg.dsafgxg.offers.parameter.EntranceListener;
import com.quavonia.agfeg.dsafgxg.offers.parameter.SpendScoreListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    /** The protocol's DES key, shared with the ad server. */
    static final String desKey = "w1n4ds0f";
    /**
     * One instance per process; it receives the 1 (show) or 0 (hide) message that runInit posts.
     */
    static final CallbackHandler callbackHandler = new CallbackHandler();
    public static EntranceListener entranceListener;
    public static SpendScoreListener spendScoreListener;
    static OfferScoreListener offerScoreListener;

    /** Asks the server's init in the background; the answer shows or hides the entrance. */
    public static void init(Context context) {
        // The application context is passed so that the thread holds no activity.
        new InitThread(context.getApplicationContext()).start();
    }

    /** Told of each award's points. */
    public static void setScoreListener(AdScoreListener listener) {
        // The listener is kept in PackageAddedReceiver's static field, so only the last one set is
        // told.
        PackageAddedReceiver.scoreCallback = listener;
    }

    static void runInit(Context context) {
        boolean show = false;
        String answer = HttpUtil.request(context, UrlConfig.baseUrl + "a/r/init.action", "");
        try {
            JSONObject json = new JSONObject(answer);
            // unit is required, so a missing unit throws and leaves the entrance hidden. style and
            // exclude fall back to empty strings through optString.
            SdkUtils.putPreference(context, PrefsUtil.SETTINGS, "unit", json.getString("unit"));
            SdkUtils.putPreference(context, PrefsUtil.SETTINGS, "style", json.optString("style"));
            SdkUtils.putPreference(context, PrefsUtil.SETTINGS, "exclude", json.optString("exclude"));
            // Only the value 1 shows the entrance. A missing entrance key throws after the three
            // settings are saved, so they stay stored while the entrance stays hidden.
            show = json.getInt("entrance") == 1;
        } catch (Exception e) {
            // no answer, or an error: the entrance stays hidden
        }
        // A message is posted on every path, and any failure sends 0.
        callbackHandler.sendEmptyMessage(show ? 1 : 0);
    }

    /** The points' unit, as the init answer named it. */
    public static String getPointName(Context context) {
        return SdkUtils.getPreference(context, PrefsUtil.SETTINGS, "unit");
    }

    /** The score as last heard from the server. */
    public static int getPoints(Context context) {
        String score = SdkUtils.getPreference(context, PrefsUtil.SETTINGS, "score");
        // An empty preference means no score has been saved yet and gives 0.
        return score.length() == 0 ? 0 : Integer.parseInt(score);
    }

    /** actionType 1 queries the score, 2 awards an offer's points, 3 signs an app in. */
    static void startScoreRequest(Context context, int amount, int actionType, boolean async, Offer offer,
            SpendScoreListener listener, Handler handler) {
        // If async is true, the request starts on a new thread. If it is false, the request runs
        // on the caller's thread and blocks it until the answer arrives.
        ScoreRequestThread thread = new ScoreRequestThread(actionType, context, amount, offer, handler, listener);
        if (async) {
            thread.start();
        } else {
            thread.run();
        }
    }

    /**
     * The form-encoded body holds only the score; HttpUtil.post appends appid and deviceid later.
     */
    static String buildQueryScoreParams(Context context, String score) {
        return "score=" + score;
    }

    static String buildOfferScoreParams(Context context, int score, String offerId) {
        return "score=" + score + "&id=" + offerId;
    }

    /**
     * For example, score 30, offer id 7 and stage 2 give score=30&id=7&stage=2.
     */
    static String buildScoreUpdateParams(Context context, int score, String offerId, int stage) {
        return "score=" + score + "&id=" + offerId + "&stage=" + stage;
    }

    /** The total of a score answer, or -1 for an error. */
    static int parseScore(String answer, int actionType) {
        // Every action type expects a top-level integer score; a missing key or a non-JSON answer
        // gives -1.
        try {
            return new JSONObject(answer).getInt("score");
        } catch (JSONException e) {
            return -1;
        }
    }
}
