// Stand-in for the newspaper's news service (GetData.url) and its ad service (GetAdData.url), which
// can't be reached from here: a small HTTP server on 127.0.0.1 that takes the app's signed,
// DES-encrypted requests (Method, Params, Sign), checks the signature, and answers each Method the
// app sends with JSON in the BaseBeanRsp shape, from stubs/server/seed.json and its own in-memory
// state. It also serves solid placeholder PNGs at /img/... and the files uploaded to it.
package newsservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.zzrb.network.Algorithm;
import com.drabetro.zzrb.network.GetAdData;
import com.drabetro.zzrb.network.GetData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;

public class NewsServer {
    static final String SEED = "stubs/server/seed.json";

    /** One Method's answer, from the decoded request. */
    interface Handler {
        JSONObject handle(Call c);
    }

    /** A decoded request: its Method, the decrypted Params, and an uploaded file if any. */
    static class Call {
        String method;
        JSONObject req;
        byte[] file;
        String fileName;
        String filePart;
    }

    private final HttpServer http;
    private final String url;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, List<JSONObject>> lists = new HashMap<>();
    private final Set<String> marks = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    final JSONObject seed;
    private int nextId = 90001;

    private NewsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Image and media paths in the seed ("/img/...", "/media/...") become addresses on this server.
        String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)
                .replaceAll("([\",])/(img|media)/", "$1" + url + "$2/");
        seed = JSON.parseObject(text);
        for (String name : seed.keySet()) {
            if (seed.get(name) instanceof JSONArray) {
                List<JSONObject> l = list(name);
                for (Object o : seed.getJSONArray(name)) l.add((JSONObject) o);
            }
        }
        new SystemHandlers(this);
        new NewsHandlers(this);
        new MemberHandlers(this);
        new GovHandlers(this);
        new LiveHandlers(this);
        http.createContext("/", this::serve);
        http.start();
    }

    public static NewsServer start(int port) throws IOException {
        return new NewsServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code issued for this phone number, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A copy of a stored list (seed items and what was posted), e.g. "comments", "feedback", "members". */
    public synchronized List<JSONObject> stored(String name) {
        return new ArrayList<>(list(name));
    }

    public static void main(String[] args) throws IOException {
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    // ---- state, for the handler classes ----

    void on(String method, Handler h) {
        handlers.put(method, h);
    }

    List<JSONObject> list(String name) {
        List<JSONObject> l = lists.get(name);
        if (l == null) {
            l = new ArrayList<>();
            lists.put(name, l);
        }
        return l;
    }

    /** Records key once; true the first time. */
    boolean mark(String key) {
        return marks.add(key);
    }

    boolean unmark(String key) {
        return marks.remove(key);
    }

    boolean marked(String key) {
        return marks.contains(key);
    }

    void setSmsCode(String phone, String code) {
        smsCodes.put(phone, code);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** Stores an uploaded file and returns its address on this server. */
    String keepFile(byte[] data, String name) {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".bin";
        String path = "/upload/" + newId() + ext;
        files.put(path, data);
        return url + path.substring(1);
    }

    /** The first item of a list whose field equals value, or null. */
    JSONObject find(String name, String field, Object value) {
        for (JSONObject o : list(name)) {
            if (str(o.get(field)).equals(str(value))) return o;
        }
        return null;
    }

    List<JSONObject> where(String name, String field, Object value) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : list(name)) {
            if (str(o.get(field)).equals(str(value))) l.add(o);
        }
        return l;
    }

    // ---- answers ----

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static int num(Object o, int def) {
        try {
            return Integer.parseInt(str(o).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A member id that names someone: not empty and not 0 (the app sends 0 for guests). */
    static boolean isUser(Object userid) {
        String u = str(userid);
        return !u.isEmpty() && !u.equals("0") && !u.startsWith("-");
    }

    /** The time now, written as the service writes times (China time, read by TimeType). */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date());
    }

    /** A time as the readers that show it as text, or parse it so, take it: "yyyy-MM-dd HH:mm:ss". */
    static String plainTime(Object time) {
        String t = str(time);
        return t.length() >= 19 ? t.substring(0, 19).replace('T', ' ') : t;
    }

    /** Copies of the items with their field (a time) written as plainTime. */
    static List<JSONObject> plainTimes(List<?> items, String field) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : items) {
            JSONObject d = copy((JSONObject) o);
            d.put(field, plainTime(d.get(field)));
            l.add(d);
        }
        return l;
    }

    static JSONObject copy(JSONObject o) {
        return new JSONObject(new java.util.LinkedHashMap<>(o));
    }

    static JSONObject answer(int state, String msg, List<?> data) {
        JSONObject r = new JSONObject(true);
        r.put("state", state);
        r.put("msg", msg);
        r.put("total", data.size());
        r.put("data", data);
        return r;
    }

    static JSONObject list(List<?> data) {
        return answer(1, "", data);
    }

    /** Success: callers read state/msg from the top or from data[0]. */
    static JSONObject ok(String msg) {
        JSONObject d = new JSONObject(true);
        d.put("state", 1);
        d.put("msg", msg);
        return answer(1, msg, Collections.singletonList(d));
    }

    static JSONObject fail(String msg) {
        JSONObject d = new JSONObject(true);
        d.put("state", 0);
        d.put("msg", msg);
        JSONObject r = answer(0, msg, Collections.singletonList(d));
        r.put("error", msg);
        return r;
    }

    /** One page of items, by pageindex/pagesize (or pageIndex/pageSize); size 0 or none means all. */
    static JSONObject page(List<JSONObject> items, JSONObject req) {
        int index = Math.max(1, num(req.containsKey("pageindex") ? req.get("pageindex") : req.get("pageIndex"), 1));
        int size = num(req.containsKey("pagesize") ? req.get("pagesize") : req.get("pageSize"), 0);
        List<JSONObject> p = items;
        if (size > 0) {
            int from = Math.min(items.size(), (index - 1) * size);
            p = items.subList(from, Math.min(items.size(), from + size));
        }
        JSONObject r = answer(1, "", new ArrayList<>(p));
        r.put("total", items.size());
        return r;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("/upload/")) {
                byte[] b;
                synchronized (this) {
                    b = files.get(path);
                }
                if (b == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/octet-stream", b);
                return;
            }
            Map<String, String> fields = new HashMap<>();
            Call c = new Call();
            fields(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type, fields, c);
            } else if (type != null && type.contains("x-www-form-urlencoded")) {
                fields(new String(body, StandardCharsets.UTF_8), fields);
            } else if (body.length > 0) {
                c.file = body;
            }
            if (ex.getRequestHeaders().getFirst("Method") != null) {
                fields.put("Method", ex.getRequestHeaders().getFirst("Method"));
            }
            JSONObject rsp = handle(fields, c);
            send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(rsp).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Decrypts Params with the news or the ad key, whichever the Sign was made with, and dispatches. */
    private synchronized JSONObject handle(Map<String, String> fields, Call c) {
        String params = fields.get("Params");
        String sign = fields.get("Sign");
        if (params == null || sign == null) return bad("missing Params or Sign");
        String[][] keys = {{GetData.KeyStr, "UTF-8"}, {GetAdData.KeyStr, "GBK"}};
        for (String[] key : keys) {
            JSONObject req;
            try {
                req = JSON.parseObject(Algorithm.DesDecrypt(params, key[0], key[1]));
            } catch (Exception e) {
                continue;
            }
            if (req == null) req = new JSONObject();
            String method = fields.containsKey("Method") ? fields.get("Method") : req.getString("Method");
            if (method == null) continue;
            String expected;
            try {
                expected = Algorithm.Md5Encrypt(key[0] + "Method" + method + "Params" + params + key[0], key[1]);
            } catch (Exception e) {
                continue;
            }
            if (!expected.equalsIgnoreCase(sign)) continue;
            Handler h = handlers.get(method);
            if (h == null) return bad("unknown Method " + method);
            c.method = method;
            c.req = req;
            return h.handle(c);
        }
        return bad("bad Sign");
    }

    private static JSONObject bad(String msg) {
        JSONObject r = answer(0, msg, new ArrayList<>());
        r.put("error", msg);
        return r;
    }

    /** name=value pairs; '+' is kept, since the app puts Base64 into URLs unencoded. */
    private static void fields(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                    URLDecoder.decode(pair.substring(i + 1).replace("+", "%2B"), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String type, Map<String, String> fields, Call c) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                c.file = content.getBytes(StandardCharsets.ISO_8859_1);
                c.fileName = fileName;
                c.filePart = name;
            } else if (name != null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small solid PNG; its colour follows the file name (e.g. /img/blue.png). */
    private static byte[] png(String path) throws IOException {
        Color[] colours = {new Color(0x4A78B5), new Color(0x5C9E6E), new Color(0xC8823A), new Color(0x9A6AAE), new Color(0x7A8A99)};
        Color colour = colours[Math.abs(path.hashCode()) % colours.length];
        if (path.contains("blue")) colour = colours[0];
        if (path.contains("green")) colour = colours[1];
        if (path.contains("orange")) colour = colours[2];
        BufferedImage img = new BufferedImage(32, 20, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 20; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
