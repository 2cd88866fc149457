/*
 * Runs on the looper it was created on and touches FeedBackInfo's views directly, so it must be
 * created on the main thread.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.os.Handler;
import android.os.Message;

/** Shows the help text, if any, and closes the progress dialog. */
class FeedBackHandler extends Handler {
    private final FeedBackInfo activity;

    FeedBackHandler(FeedBackInfo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null text, from a failed load, keeps the text already shown.
        if (msg.obj != null) {
            activity.text = (String) msg.obj;
            activity.contentText.setText(activity.text);
        }
        activity.dismissDialog(1);
    }
}
