/*
 * Receives a LoadTask's result: the offers or null, the next page and the error code.
 */
package com.quavonia.agfeg.dsafgxg.offers;

interface LoadCallback {
    void onOffersLoaded(Object response, boolean fromServer, int pageIndex, String errorKey);
}
