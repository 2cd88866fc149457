/*
 * Reads and writes single string values in named private preference files, and formats the current
 * time.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

class SdkUtils {
    /** The saved value, or "" when there is none. */
    public static String getPreference(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putPreference(Context context, String file, String key, String value) {
        // commit writes synchronously, so a read right after it sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getCurrentTime() {
        // Uses the default time zone and a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
