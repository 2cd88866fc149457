/*
 * Runs AdManager.runInit on a separate thread with the context given at construction, keeping that
 * work off the caller's thread.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;

final class InitThread extends Thread {
    final Context context;

    InitThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AdManager.runInit(this.context);
    }
}
