/*
 * Sends the app's version code to the server's update action on its own thread. When the JSON
 * answer has a url, it posts that url and the optional note to WinadUtil.handler. Any failure,
 * whether in the package lookup, the network call or the JSON parsing, ends the thread silently
 * with no dialog.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

/** Asks the server's update check with the app's version; a newer one goes to WinadUtil.handler. */
class UpdateTask extends Thread {
    private final Context context;

    UpdateTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            JSONObject json = new JSONObject(HttpUtil.request(context, UrlConfig.baseUrl + "a/r/update.action",
                    "version=" + version));
            if (json.has("url")) {
                // obj carries the context, which UpdateHandler casts back to build its dialog.
                Message message = WinadUtil.handler.obtainMessage(1, context);
                Bundle data = new Bundle();
                data.putString("url", json.getString("url"));
                data.putString("note", json.optString("note"));
                message.setData(data);
                message.sendToTarget();
            }
        } catch (Exception e) {
            // no answer, or none that names an update
        }
    }
}
