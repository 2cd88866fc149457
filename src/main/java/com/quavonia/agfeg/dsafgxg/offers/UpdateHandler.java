/*
 * Shows an update dialog on the main thread for each message it receives. The message must carry a
 * Context in obj and the url and note strings in its data. Confirming opens the url with a view
 * intent; cancelling just closes the dialog.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Offers a newer version: yes opens its url. */
class UpdateHandler extends Handler {
    UpdateHandler() {
        // Binding to the main looper lets background threads such as UpdateTask post here while
        // the dialog is still built on the UI thread.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        final Context context = (Context) msg.obj;
        final String url = msg.getData().getString("url");
        new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(msg.getData().getString("note"))
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK is needed when the context is not an activity, because starting
                        // an activity from another context fails without it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }).setNegativeButton("取消", null).show();
    }
}
