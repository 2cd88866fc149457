/*
 * Maps each ad kind to the integer code sent with event reports.
 */
package com.quavonia.agfeg.dsafgxg.offers.parameter;

public enum AdType {
    OFFER(2);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
