/*
 * Encrypts and decrypts UTF-8 text with DES in CBC mode under a fixed IV, taking the key from the
 * first eight characters of a text key. The string methods wrap the cipher text in Base64 through
 * Base64Util, while the byte methods skip that step. Failures are swallowed: the string methods
 * give an empty string and encryptToBytes gives null.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.quavonia.agfeg.dsafgxg.offers.util.StringUtil;

// 用DES 来加解密 可逆
class DesUtil {
    private static byte[] iv = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Fits a key to eight characters: longer keys are cut and shorter ones padded with '*', so
     * "abc" becomes "abc*****"; a key StringUtil treats as empty yields null.
     */
    public static String padKey(String key) {
        String newKey = null;
        if (StringUtil.isNotEmpty(key)) {
            int len = key.length();
            if (len > 8) {
                newKey = key.substring(0, 8);
            } else {
                int distance = 8 - len;
                StringBuilder sb = new StringBuilder(key);
                for (int i = 0; i < distance; i++) {
                    sb.append("*");
                }
                newKey = sb.toString();
            }
        }
        return newKey;
    }

    public static String encryptString(String enc, String key) {
        String outEnc = "";
        // A key that fails this check returns the empty string without encrypting.
        if (StringUtil.isNotEmpty(key)) {
            key = padKey(key);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DES");
            try {
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
                byte[] encBytes = cipher.doFinal(enc.getBytes("utf-8"));
                return Base64Util.encode(encBytes);
            } catch (Exception e) {
            }
        }
        return outEnc;
    }

    public static String decryptBytes(byte[] encrypted, String key) {
        String outDec = "";
        // No empty-key check is made here; padKey then returns null and key.getBytes throws inside
        // the try, so the result stays empty.
        key = padKey(key);
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
            // A wrong key or damaged input fails the padding check and throws, which is caught,
            // leaving the empty string.
            byte[] decrypted = cipher.doFinal(encrypted);
            outDec = new String(decrypted, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return outDec;
    }

    public static String decryptString(String encrypted, String key) {
        String outDec = "";
        key = padKey(key);
        byte[] enc = Base64Util.decode(encrypted);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
            // Failures from a wrong key or bad padding are swallowed here, so callers cannot tell
            // them from an empty plaintext.
            byte[] decrypted = cipher.doFinal(enc);
            outDec = new String(decrypted, "utf-8");
        } catch (Exception ex) {
        }
        return outDec;
    }

    public static byte[] encryptToBytes(String plain, String key) {
        byte[] enc = null;
        // Padding runs before the check, so an empty key becomes null and the method returns null
        // without encrypting.
        key = padKey(key);
        if (StringUtil.isNotEmpty(key)) {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DES");
            try {
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
                enc = cipher.doFinal(plain.getBytes("utf-8"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return enc;
    }
}
