/*
 * Holds the server base URL, decrypted once at class load by CipherHelper; request paths such as
 * those in ScoreRequestThread are appended to it.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import com.quavonia.agfeg.dsafgxg.offers.util.CipherHelper;

class UrlConfig {
    public final static String baseUrl = CipherHelper.getInstance().decrypt("qQGniBfFN9+kb9sZkZxoqH1ypgol31iCY3jtwKvNkvE=", "requstadurlledia");
}
