/*
 * Persists offers in the AdOffers preferences, one JSON string per offer id, and keeps the sign-in
 * list in AdSignIn. The wall saves each page through saveOffers, and updateStatus records package
 * events. refreshOffers prunes untouched offers once per day key. refreshSignInApps fetches the
 * sign-in list on its own thread, and getSignInApps reads it back, using it only on the day it was
 * fetched.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The offers that the wall loaded, by id, and the day's sign-in list. */
class OfferStorage {
    private static final String SIGN_IN = "AdSignIn";

    /**
     * A private preference file; every offer read and write in this code goes through it.
     */
    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("AdOffers", Context.MODE_PRIVATE);
    }

    static Offer getOffer(Context context, String id) {
        String json = store(context).getString(id, null);
        return json == null ? null : parse(json);
    }

    static ArrayList<Offer> getOffers(Context context) {
        ArrayList<Offer> offers = new ArrayList<Offer>();
        // Every value is expected to be a JSON string.
        for (Object json : store(context).getAll().values()) {
            offers.add(parse((String) json));
        }
        return offers;
    }

    private static Offer parse(String json) {
        try {
            return new Offer(new JSONObject(json));
        } catch (JSONException e) {
            // Stored text that isn't JSON is treated as a broken store rather than skipped.
            throw new IllegalStateException(e);
        }
    }

    /** Keeps new offers; one stored already shows its stored status. */
    public static void saveOffers(Context context, List newItems, int page) {
        // A raw List, so every element must be an Offer or the cast throws.
        for (Object item : newItems) {
            Offer offer = (Offer) item;
            Offer stored = getOffer(context, offer.getId());
            // A stored status wins and the new offer is not saved, so the stored fields stay. For
            // example, a stored DOWNLOADED offer makes the fresh copy DOWNLOADED in memory only.
            // An untouched offer is saved over the stored one.
            if (stored != null && stored.getStatus() != null) {
                offer.setStatus(stored.getStatus());
            } else {
                OfferStatusWriter.saveOffer(context, offer);
            }
        }
    }

    public static void updateStatus(Context context, String packageName, String status) {
        for (Offer offer : getOffers(context)) {
            // Every stored offer of the package changes, whatever its id.
            if (packageName.equals(offer.getPackageName())) {
                offer.setStatus(status);
                OfferStatusWriter.saveOffer(context, offer);
            }
        }
    }

    /** On a new day, drops the stored offers that were neither downloaded nor installed. */
    public static void refreshOffers(Context context, String key) {
        // Only the first call with a given key prunes; a repeated call with the same key does
        // nothing.
        if (!key.equals(SdkUtils.getPreference(context, SIGN_IN, "offersKey"))) {
            for (Offer offer : getOffers(context)) {
                if (offer.getStatus() == null) {
                    // Removing entries inside the loop works because getOffers returns a new list,
                    // not the store itself.
                    OfferStatusWriter.clearOffer(context, offer.getId());
                }
            }
            SdkUtils.putPreference(context, SIGN_IN, "offersKey", key);
        }
    }

    /** Fetches the day's sign-in list from the server and keeps it under the day's key. */
    public static void refreshSignInApps(final Context context, final String key) {
        new Thread() {
            @Override
            public void run() {
                // key names the day whose list is requested.
                String answer = HttpUtil.request(context, UrlConfig.baseUrl + "a/r/signl.action", "key=" + key);
                try {
                    // A null or malformed answer lands in the catch, and nothing is written.
                    JSONArray list = new JSONObject(answer).getJSONArray("offers");
                    SdkUtils.putPreference(context, SIGN_IN, "list", list.toString());
                    // The key is saved last, so a list counts as the day's only after both writes
                    // are done.
                    SdkUtils.putPreference(context, SIGN_IN, "key", key);
                } catch (Exception e) {
                    // no list today: the stored one stays
                }
            }
        }.start();
    }

    /** The day's sign-in list: the apps on it that are installed. */
    public static ArrayList getSignInApps(Context context) {
        ArrayList<Offer> apps = new ArrayList<Offer>();
        // A list stored on another day is ignored, and an empty list is returned.
        if (!PrefsUtil.getCacheKey(context).equals(SdkUtils.getPreference(context, SIGN_IN, "key"))) {
            return apps;
        }
        try {
            JSONArray list = new JSONArray(SdkUtils.getPreference(context, SIGN_IN, "list"));
            for (int i = 0; i < list.length(); i++) {
                Offer offer = new Offer(list.getJSONObject(i));
                // Only installed apps are returned; the stored list itself keeps every entry.
                if (isInstalled(context, offer.getPackageName())) {
                    apps.add(offer);
                }
            }
        } catch (JSONException e) {
        }
        return apps;
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks only whether the package exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
