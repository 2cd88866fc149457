/*
 * Shared helpers used across the offer code: the device and app ids sent with every request, the
 * manifest meta-data, the day's cache key, a simple alert, and files under winads/ on external
 * storage. The init answer's settings are read from the SETTINGS preference file through SdkUtils.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class PrefsUtil {
    /** The init answer's settings, and the score, are kept in this preference file. */
    static final String SETTINGS = "AdScore";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; connected means usable at this moment.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A random id, made on first use and kept. */
    public static String getDeviceId(Context context) {
        String id = SdkUtils.getPreference(context, "AdDevice", "id");
        // An empty preference means first use. A random UUID minus its 4 hyphens leaves 32 hex
        // characters, which are stored, so later calls return the same id until the app's data is
        // cleared.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            SdkUtils.putPreference(context, "AdDevice", "id", id);
        }
        return id;
    }

    /** The manifest's meta-data WINADS_APPID. */
    public static String getAppId(Context context) {
        // A missing key gives the string "null", because String.valueOf of a null object returns
        // that; numeric meta-data comes back as its number's text.
        return String.valueOf(getMetaData(context).get("WINADS_APPID"));
    }

    /** The manifest's meta-data WINADS_TESTMODE. */
    public static boolean isTestMode(Context context) {
        // False when the key is missing.
        return getMetaData(context).getBoolean("WINADS_TESTMODE");
    }

    public static boolean isDebugMode(Context context) {
        // True when the application info carries the debuggable flag.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static Bundle getMetaData(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An app without meta-data gets an empty Bundle, so the lookups above never receive
            // null.
            return data == null ? new Bundle() : data;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static String getStyleType(Context context) {
        return SdkUtils.getPreference(context, SETTINGS, "style");
    }

    /** The ids the wall leaves out, comma-separated. */
    public static String getExcludedIds(Context context) {
        return SdkUtils.getPreference(context, SETTINGS, "exclude");
    }

    /** The day's key: the stored lists hold for one day. */
    public static String getCacheKey(Context context) {
        // Formats the local date as yyyyMMdd, so the key changes at local midnight. A new
        // SimpleDateFormat is made on each call because that class is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    public static void showAlert(final Context context, String title, String msg, final boolean finishOnOk) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only an Activity context can be finished; any other context just closes
                        // the dialog.
                        if (finishOnOk && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }).show();
    }

    /** A file of the folder winads/ on external storage, which it makes. */
    static File winadsFile(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), "winads/" + name);
        // Creates winads/ if needed on every call.
        file.getParentFile().mkdirs();
        return file;
    }

    /** Writes the download record of a package, winads/<package>. */
    public static void saveRecord(String packageName, String text, boolean append) {
        // append false replaces the record and true adds to it; a failed write is only printed.
        try (FileWriter writer = new FileWriter(winadsFile(packageName), append)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
