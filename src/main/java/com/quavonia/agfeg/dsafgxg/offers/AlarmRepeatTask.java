/*
 * Delegates run to the wrapped task, so the same AlarmTask and its state serve every repeated run.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import java.util.TimerTask;

/** The next run of an AlarmTask, which can itself be scheduled only once. */
class AlarmRepeatTask extends TimerTask {
    private final AlarmTask task;

    AlarmRepeatTask(AlarmTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
