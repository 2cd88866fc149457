/*
 * Stand-in for the offer wall's ad server (the real one can't be had here). Plain Java on
 * 127.0.0.1 only, at the port of the base URL's setting (the system property requstadurlledia),
 * serving the wall's protocol from adserver/data.json: every call is a POST of DES text, answered
 * with DES text of a JSON object; it keeps each device's installs, awards, sign-ins and score in
 * memory, and serves the offers' icons and stand-in apk files.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each request path other than /icon/ and /apk/ is treated as an action: the body is decrypted,
 * split into name=value pairs, and answered by answer, which looks up the app by appid, creates a
 * device record on the first sight of a deviceid, and matches an offer by id or pkg. An "s" event
 * records the install time, and a later "w" event moves the offer to pending once its "seconds"
 * have passed. ops.action then turns a pending offer into an awarded one and adds its score, and
 * ssore.action adds an awarded offer's sign score at most once per local date. Any exception, or
 * an unknown action, gives a 404 with an empty body.
 */
public class AdServer {
    /** The protocol's DES key, shared with the app. */
    private static final byte[] KEY = "w1n4ds0f".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = { 1, 2, 3, 4, 5, 6, 7, 8 };
    private static HttpServer server;
    private static String base;
    private static JSONObject data;
    private static final Map<String, Device> devices = new HashMap<>();

    /** What the server keeps of one device. */
    static class Device {
        int score;
        final Map<String, Long> installed = new HashMap<>();
        final Set<String> pending = new HashSet<>();
        final Set<String> awarded = new HashSet<>();
        final Map<String, String> signedOn = new HashMap<>();
        final Map<String, Integer> stage = new HashMap<>();
    }

    /** Starts serving, unless it is serving already. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        base = System.getProperty("requstadurlledia");
        try (InputStream in = AdServer.class.getResourceAsStream("/adserver/data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(base).getPort()), 0);
        server.createContext("/", AdServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "adserver");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Stops serving; what it keeps of the devices stays. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try (InputStream in = exchange.getRequestBody()) {
            if (path.startsWith("/icon/")) {
                body = AdServer.class.getResourceAsStream("/adserver/icon.png").readAllBytes();
            } else if (path.startsWith("/apk/")) {
                body = ("stand-in apk of offer " + path.substring(5)).getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject answer = answer(path.substring(1), params(des(Cipher.DECRYPT_MODE, new String(in.readAllBytes(), StandardCharsets.UTF_8))));
                body = answer == null ? null : des(Cipher.ENCRYPT_MODE, answer.toString()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body == null ? new byte[0] : body);
        }
    }

    /** DES/CBC text: in Base64 when encrypted. */
    private static String des(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "DES"), new IvParameterSpec(IV));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private static JSONObject error(String code, String msg) throws JSONException {
        return new JSONObject().put("error", code).put("msg", msg);
    }

    /** The answer to an action, or null for an action it doesn't know. */
    public static synchronized JSONObject answer(String action, Map<String, String> p) throws JSONException {
        JSONObject app = data.getJSONObject("apps").optJSONObject(p.getOrDefault("appid", ""));
        if (app == null) {
            return error("400001", "未知的应用");
        }
        Device device = devices.computeIfAbsent(p.getOrDefault("deviceid", ""), id -> new Device());
        JSONObject offer = find(p.get("id"), p.get("pkg"));
        String today = LocalDate.now().toString();
        switch (action) {
            case "a/r/init.action":
                return new JSONObject(app.toString());
            case "a/r/sw.action":
            case "a/t/testsw.action":
                return page(device, Integer.parseInt(p.getOrDefault("page", "0")));
            case "a/r/cs.action":
                return new JSONObject().put("score", device.score);
            case "a/u/evt.action":
                return event(device, offer, p.get("action"));
            case "a/u/ops.action":
                if (offer == null || !device.pending.contains(offer.getString("id"))) {
                    return error("400012", "未满足获取积分的条件");
                }
                if (!device.awarded.add(offer.getString("id"))) {
                    return error("400005", "已经获得过该应用的积分");
                }
                device.score += offer.getInt("score");
                return new JSONObject().put("score", device.score);
            case "a/r/signl.action":
                JSONArray list = new JSONArray();
                for (String id : device.awarded) {
                    if (!today.equals(device.signedOn.get(id))) {
                        list.put(withUrls(find(id, null)).put("score", find(id, null).getString("sign"))
                                .put("stage", device.stage.getOrDefault(id, 0)));
                    }
                }
                return new JSONObject().put("offers", list);
            case "a/u/ssore.action":
                if (offer == null || !device.awarded.contains(offer.getString("id"))) {
                    return error("400013", "该应用还不能签到");
                }
                if (today.equals(device.signedOn.put(offer.getString("id"), today))) {
                    return error("400006", "今天已经签过到了，明天再来吧");
                }
                device.stage.put(offer.getString("id"), Integer.parseInt(p.get("stage")));
                device.score += offer.getInt("sign");
                return new JSONObject().put("score", device.score);
            case "a/r/funcInfo.action":
                return new JSONObject().put("text", data.getString("help"));
            case "a/r/update.action":
                JSONObject update = data.getJSONObject("update");
                if (Integer.parseInt(p.getOrDefault("version", "0")) >= update.getInt("versionCode")) {
                    return new JSONObject();
                }
                return new JSONObject(update.toString()).put("url", base + "apk/update");
            default:
                return null;
        }
    }

    /** The event's answer: what 0 award now, 2 used too briefly, 11 awarded already, or nothing. */
    private static JSONObject event(Device device, JSONObject offer, String action) throws JSONException {
        if (!"s".equals(action) && !"w".equals(action)) {
            return new JSONObject();
        }
        if (offer == null) {
            return error("400002", "没有这个广告");
        }
        String id = offer.getString("id");
        long needed = offer.getLong("seconds") * 1000;
        if ("s".equals(action)) {
            device.installed.put(id, System.currentTimeMillis());
            return needed == 0 && device.pending.add(id) ? new JSONObject().put("what", 0) : new JSONObject();
        }
        if (device.awarded.contains(id)) {
            return new JSONObject().put("what", 11);
        }
        if (device.pending.contains(id)) {
            return new JSONObject();
        }
        Long installed = device.installed.get(id);
        if (installed == null) {
            return error("400011", "未找到安装记录");
        }
        if (System.currentTimeMillis() - installed < needed) {
            return new JSONObject().put("what", 2);
        }
        device.pending.add(id);
        return new JSONObject().put("what", 0);
    }

    /** A page of the offers not yet awarded to the device; "page" is the next one, -1 after the last. */
    private static JSONObject page(Device device, int page) throws JSONException {
        JSONArray all = data.getJSONArray("offers");
        JSONArray left = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (!device.awarded.contains(all.getJSONObject(i).getString("id"))) {
                left.put(withUrls(all.getJSONObject(i)));
            }
        }
        if (left.length() == 0) {
            return error("400004", "应用都已安装");
        }
        int size = data.getInt("pageSize");
        JSONArray offers = new JSONArray();
        for (int i = page * size; i < Math.min(left.length(), (page + 1) * size); i++) {
            offers.put(left.get(i));
        }
        return new JSONObject().put("page", (page + 1) * size < left.length() ? page + 1 : -1).put("offers", offers);
    }

    private static JSONObject find(String id, String pkg) throws JSONException {
        JSONArray all = data.getJSONArray("offers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject offer = all.getJSONObject(i);
            if (offer.getString("id").equals(id) || offer.getString("pkg").equals(pkg)) {
                return offer;
            }
        }
        return null;
    }

    private static JSONObject withUrls(JSONObject offer) throws JSONException {
        String id = offer.getString("id");
        return new JSONObject(offer.toString()).put("icon", base + "icon/" + id + ".png").put("url", base + "apk/" + id);
    }
}
