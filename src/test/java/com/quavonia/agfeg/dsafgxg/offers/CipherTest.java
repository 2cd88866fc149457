/*
 * Round-trips text, including Chinese characters, through CryptoUtil and DesUtil. CryptoUtil must
 * give different cipher text each time it encrypts the same text. DesUtil with the wrong key must
 * give an empty result instead of throwing.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherTest {
    @Test
    public void cryptoUtilEncryptsAndDecryptsBack() {
        CryptoUtil crypto = CryptoUtil.getInstance();
        String hex = crypto.encrypt("secret key", "积分墙 offer wall");
        assertNotEquals("积分墙 offer wall", hex);
        assertEquals("积分墙 offer wall", crypto.decrypt("secret key", hex));
        // the same text gives other cipher text each time
        assertNotEquals(hex, crypto.encrypt("secret key", "积分墙 offer wall"));
    }

    @Test
    public void desUtilDecryptsWhatItEncryptsWithAPaddedKey() {
        String text = DesUtil.encryptString("page=0&name=开心果园", "key");
        assertEquals("page=0&name=开心果园", DesUtil.decryptString(text, "key"));
        // A wrong key does not throw here, and the assertion expects an empty result.
        assertEquals("", DesUtil.decryptString(text, "other"));
    }
}
