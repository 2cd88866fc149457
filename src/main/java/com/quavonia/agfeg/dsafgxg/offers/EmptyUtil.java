/*
 * Offers a static method that takes a tag and default value and does nothing.
 */
package com.quavonia.agfeg.dsafgxg.offers;

class EmptyUtil {
    public static void doNothing(String tag, String defValue) {
    }
}
