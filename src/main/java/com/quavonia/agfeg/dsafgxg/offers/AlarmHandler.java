/*
 * Keeps an AlarmReceiver reference in a Handler whose message handling only defers to the base
 * Handler.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.os.Handler;
import android.os.Message;

class AlarmHandler extends Handler {
    final AlarmReceiver receiver;

    AlarmHandler(AlarmReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
