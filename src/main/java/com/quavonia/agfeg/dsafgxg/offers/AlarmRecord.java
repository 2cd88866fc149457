/*
 * A mutable record that OfferStatusWriter.saveAlarmRecord saves into the preference file named by
 * key.
 */
package com.quavonia.agfeg.dsafgxg.offers;

/** The score sync's record: its preference file (key), its runs and the last one's time. */
class AlarmRecord {
    String key = "AdAlarm";
    String count = "0";
    String lastTime = "";
}
