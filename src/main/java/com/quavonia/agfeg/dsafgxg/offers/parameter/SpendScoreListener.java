/*
 * Reports a spend of points, either with the amount spent on success or with an error code on
 * failure.
 */
package com.quavonia.agfeg.dsafgxg.offers.parameter;

public interface SpendScoreListener {
    void ConsumptionSuccess(int spendScore);

    void ConsumptionLose(String errorCode);
}
