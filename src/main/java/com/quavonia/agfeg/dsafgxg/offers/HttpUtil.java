/*
 * Handles encrypted HTTP with the ad server. post builds the form body, encrypts it with the
 * shared DES key and returns the raw answer text; request then decrypts that text. Any failure,
 * whether a status other than 200 or an I/O error, gives null, which every caller must handle.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpUtil {
    /**
     * POSTs the params, with the app id and device id, DES-encrypted; gives the answer's text, or
     * null when there is none.
     */
    public static String post(Context context, String url, String params) {
        // For example, params page=2 become page=2&appid=…&deviceid=… before encryption. With
        // empty params, as init sends them, the body starts with &appid=.
        String body = params + "&appid=" + PrefsUtil.getAppId(context) + "&deviceid=" + PrefsUtil.getDeviceId(context);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 s to connect and 20 s per read, which bounds how long a background caller
            // waits at each stage.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // setDoOutput makes HttpURLConnection send a POST.
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                // The whole body is the encrypted text's UTF-8 bytes, with no content type set.
                out.write(DesUtil.encryptString(body, AdManager.desKey).getBytes("utf-8"));
            }
            // Any status other than 200 gives null, the same result as having no network.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(read(conn.getInputStream()), "utf-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** post, and the answer decrypted; null when there is none. */
    static String request(Context context, String url, String params) {
        String answer = post(context, url, params);
        // The answer is encrypted text as well; decrypting it with the same key gives the JSON the
        // callers parse.
        return answer == null ? null : DesUtil.decryptString(answer, AdManager.desKey);
    }

    static byte[] read(InputStream in) throws IOException {
        // Reads in 8 KB chunks until the end of the stream, and closes the stream even when
        // reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
