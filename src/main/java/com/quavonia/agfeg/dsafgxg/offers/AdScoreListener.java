/*
 * Told the points an offer added on award; it is registered through AdManager.setScoreListener.
 */
package com.quavonia.agfeg.dsafgxg.offers;

public interface AdScoreListener {
    void onScoreAdded(int score);
}
