/*
 * Provides one shared helper whose decrypt ignores the data and returns the Java system property
 * named by the key, which is null when that property is unset.
 */
package com.quavonia.agfeg.dsafgxg.offers.util;

/**
 * Stand-in: decodes nothing. The hidden string stays hidden; the value comes from the Java
 * system property named by the key, which points the base URL at this machine's stand-in ad
 * server (stubs/).
 */
public class CipherHelper {
    private static final CipherHelper instance = new CipherHelper();

    public static CipherHelper getInstance() {
        return instance;
    }

    public String decrypt(String data, String key) {
        return System.getProperty(key);
    }
}
