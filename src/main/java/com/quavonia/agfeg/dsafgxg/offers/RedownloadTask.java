/*
 * Downloads one offer's apk in the background to a file named after its id, and keeps a static map
 * of which ids have started downloads. onPreExecute marks the id as running and shows a toast.
 * doInBackground writes the response to the file. onPostExecute marks the id finished and then
 * reports either failure or the path with the stored offer's package name and explain text.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

/** Downloads an offer's apk to winads/<id>.apk and tells the listener. */
class RedownloadTask extends AsyncTask<String, Void, String> {
    /** Offer id to whether its download is running. */
    static final HashMap<String, Boolean> downloadingMap = new HashMap<String, Boolean>();
    private final Context context;
    private final String id;
    private final String appName;
    private DownloadListener listener;

    /**
     * The url argument is not stored; the address comes from execute's first argument instead.
     */
    RedownloadTask(Context context, String id, String url, String appName) {
        this.context = context;
        this.id = id;
        this.appName = appName;
    }

    /**
     * Stays true after a download ends, because onPostExecute stores false rather than removing
     * the key.
     */
    static boolean hasTask(String id) {
        return downloadingMap.containsKey(id);
    }

    static File apkFile(String id) {
        return PrefsUtil.winadsFile(id + ".apk");
    }

    /**
     * Must be called before the task finishes, because onPostExecute uses the listener without a
     * null check.
     */
    void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        downloadingMap.put(id, true);
        Toast.makeText(context, "开始下载" + appName, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected String doInBackground(String... urls) {
        File file = apkFile(id);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(HttpUtil.read(new URL(urls[0]).openStream()));
            return file.getPath();
        } catch (IOException e) {
            // A failed download leaves no partial file behind, and the null return tells
            // onPostExecute that it failed.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        downloadingMap.put(id, false);
        Offer offer = OfferStorage.getOffer(context, id);
        // An offer that is no longer in storage counts as a failure, just as a null path does.
        if (path == null || offer == null) {
            listener.downLoadFalse();
        } else {
            listener.downLoadCompleted(path, new DownloadInfo(offer.getPackageName(), offer.getExplainText()));
        }
    }
}
