/*
 * Starts the score sync once per process. The first broadcast claims the static running slot,
 * loads the stored run count and schedules an AlarmTask on a daemon timer with no delay.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

/** The periodic score sync: its timer runs AlarmTask every intervalSeconds; one runs at a time. */
public class AlarmReceiver extends BroadcastReceiver {
    static AlarmReceiver running;
    final AlarmRecord record = new AlarmRecord();
    final int intervalSeconds = 600;
    Timer timer;
    AlarmHandler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The class lock makes the check and the claim atomic, so two broadcasts can't both start
        // a timer. running is never reset here, so every later broadcast returns at once.
        synchronized (AlarmReceiver.class) {
            if (running != null) {
                return;
            }
            running = this;
        }
        Context appContext = context.getApplicationContext();
        String count = SdkUtils.getPreference(appContext, record.key, "count");
        // An empty stored count starts at "0".
        record.count = count.length() == 0 ? "0" : count;
        handler = new AlarmHandler(this);
        // A daemon timer does not keep the process alive.
        timer = new Timer(true);
        timer.schedule(new AlarmTask(this, appContext), 0);
    }

    /** Queries the score, which is saved as the server has it. */
    void handleAlarm(Context context, String key) {
        // Type 1 is the plain score query, with amount 0 and no offer. It runs on the calling
        // thread, and its answer goes to this receiver's AlarmHandler.
        AdManager.startScoreRequest(context, 0, 1, false, null, null, handler);
    }
}
