/*
 * Sends an explicit broadcast to AlarmReceiver from its own thread. Repeated runs add nothing,
 * since the receiver starts only once.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.content.Intent;

/** Starts the periodic score sync: AlarmReceiver runs it, once. */
class BootTask extends Thread {
    private final Context context;

    BootTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
    }
}
