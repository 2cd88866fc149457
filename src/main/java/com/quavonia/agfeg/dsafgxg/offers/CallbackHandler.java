/*
 * Delivers entrance and score-spend results to AdManager's static listeners on the main looper, so
 * background threads such as ScoreRequestThread post a Message here instead of calling listeners
 * directly. what 0 and 1 hide or show the entrance, and 3 and 4 report spend success or failure.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackHandler extends Handler {

    CallbackHandler() {
        // Bound to the main looper so listener callbacks run on the UI thread, whatever thread
        // sent the message.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                AdManager.entranceListener.EntranceHide();
                return;
            case 1:
                AdManager.entranceListener.Entrancedisplay();
                return;
            case 3:
                if (AdManager.spendScoreListener != null) {
                    int spendScore = message.getData().getInt("spendScore");
                    AdManager.spendScoreListener.ConsumptionSuccess(spendScore);
                }
                // The spend listener is cleared after either outcome, so each registered listener
                // hears at most one result.
                AdManager.spendScoreListener = null;
                return;
            case 4:
                if (AdManager.spendScoreListener != null) {
                    String errorCode = message.getData().getString("error");
                    AdManager.spendScoreListener.ConsumptionLose(errorCode);
                }
                AdManager.spendScoreListener = null;
				return;

            default:
				return;
		}
	}
}
