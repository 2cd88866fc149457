/*
 * Runs one alarm pass: it hands the record key to the receiver, schedules a follow-up
 * AlarmRepeatTask on the receiver's shared timer, then increments the record's count, stamps its
 * last time and saves it.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

class AlarmTask extends TimerTask {
    final AlarmReceiver receiver;
    final Context context;

    AlarmTask(AlarmReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        this.receiver.handleAlarm(this.context, this.receiver.record.key);
        if (this.receiver.timer == null) {
            // The timer is created on first need and kept on the receiver, so later passes reuse
            // it.
            this.receiver.timer = new Timer();
        }
        // intervalSeconds is in seconds and schedule takes milliseconds, so 30 gives a 30000 ms
        // delay.
        this.receiver.timer.schedule(new AlarmRepeatTask(this), this.receiver.intervalSeconds * 1000);
        // The count is stored as decimal text, so it is parsed, incremented and written back; text
        // that is not a number throws NumberFormatException here.
        this.receiver.record.count = String.valueOf(Integer.parseInt(this.receiver.record.count) + 1);
        this.receiver.record.lastTime = SdkUtils.getCurrentTime();
        OfferStatusWriter.saveAlarmRecord(this.context, this.receiver.record);
    }
}
