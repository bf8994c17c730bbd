/*
 * Stand-in for the mall backend (every "*.example:8080" host the app names) and for its SMS gateway:
 * one HTTP server that answers both path families, /<module>/<action> and
 * /platform-web-api/<module>/<action>, whatever the Host header, with the envelope
 * {"errcode": int, "errmsg": String, "data": JSON} computed by MallApi from the MallStore.
 * Parameters are read from the query string and from a form or multipart body alike. Pages the app
 * opens in a web view answer HTML; paths ending in .png/.jpg/.gif answer a plain generated picture;
 * /uploads/... answers the files the app uploaded. Captcha codes are made here and written to stdout
 * (the SMS the user would get); tests read them with captcha(phone).
 *
 * Start: java -cp <classes>:gson.jar stub.mall.MallServer [port]   (default 18080; the seed is
 * stub/mall/mall-data.json, or the file named by -Dmall.data). In-process: MallServer.start(0).
 */
package stub.mall;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class MallServer {

    /** One request: the action path without the family prefix, and every parameter however it came. */
    static class Req {
        String method, action, host;
        boolean platform;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

        String get(String key) {
            return params.get(key);
        }
    }

    static class Upload {
        String filename;
        byte[] bytes;
    }

    /** A page for a web view. */
    static class Html {
        final String title, body;

        Html(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }

    /** A failed call: answered with this errcode and errmsg. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final long CAPTCHA_MS = 10 * 60 * 1000;

    private final MallStore store;
    private final MallApi api;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> captchas = new ConcurrentHashMap<String, String[]>();
    final Map<String, Upload> uploads = new ConcurrentHashMap<String, Upload>();
    private HttpServer server;

    public MallServer(MallStore store) {
        this.store = store;
        this.api = new MallApi(store, this);
    }

    /** Starts a server with the seed data on 127.0.0.1:port (0 = any free port). */
    public static MallServer start(int port) throws IOException {
        return new MallServer(MallStore.load()).listen(port);
    }

    public synchronized MallServer listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public MallStore store() {
        return store;
    }

    /** The latest captcha code sent to this phone that is still unused, or null. */
    public String captcha(String phone) {
        String[] c = captchas.get(phone);
        return c == null ? null : c[0];
    }

    /** A session token for the user with this phone, as user/login would give it; null if no such user. */
    public String login(String phone) {
        synchronized (store) {
            MallStore.User u = store.userByPhone(phone);
            return u == null ? null : api.newToken(u);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        MallServer s = start(port);
        System.out.println("[mall] backend stand-in on http://127.0.0.1:" + s.port() + "/ (both path families)");
    }

    // ------------------------------------------------------------------ captcha (the SMS gateway)

    String sendCaptcha(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[mall] SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** True, and the code is used up, when it is the latest code sent to phone and not older than 10 minutes. */
    boolean checkCaptcha(String phone, String code) {
        String[] c = phone == null ? null : captchas.get(phone);
        if (c == null || code == null || !c[0].equals(code.trim())
                || System.currentTimeMillis() - Long.parseLong(c[1]) > CAPTCHA_MS) {
            return false;
        }
        captchas.remove(phone);
        return true;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/uploads/")) {
                Upload u = uploads.get(path.substring("/uploads/".length()));
                if (u == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", u.bytes);
                }
                return;
            }
            String lower = path.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".gif")) {
                send(ex, 200, lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") ? "image/jpeg" : "image/gif",
                        picture(path, lower.substring(lower.length() - 3)));
                return;
            }
            Req r = parse(ex);
            Object result;
            JsonObject env = new JsonObject();
            int status = 200;
            try {
                synchronized (store) {
                    result = api.handle(r);
                }
                env.addProperty("errcode", 0);
                env.addProperty("errmsg", "成功");
            } catch (ApiError e) {
                result = null;
                env.addProperty("errcode", e.code);
                env.addProperty("errmsg", e.getMessage());
                if (e.code == 404) {
                    status = 404;
                }
            }
            System.out.println("[mall] " + r.method + " " + (r.platform ? "/platform-web-api/" : "/") + r.action
                    + " -> " + env.get("errcode").getAsInt());
            if (result instanceof Html) {
                Html h = (Html) result;
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + h.title
                        + "</title></head><body>" + h.body + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            env.add("data", new Gson().toJsonTree(result));
            send(ex, status, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.host = ex.getRequestHeaders().getFirst("Host");
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        if (path.startsWith("/platform-web-api/")) {
            r.platform = true;
            path = path.substring("/platform-web-api".length());
        }
        r.action = path.replaceAll("^/+|/+$", "");
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                multipart(body, type, r);
            } else {
                form(new String(body, StandardCharsets.UTF_8), r.params);
            }
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become parameters, parts with a filename become files. */
    private static void multipart(byte[] body, String type, Req r) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            String filename = attribute(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                Upload u = new Upload();
                u.filename = new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                u.bytes = bytes;
                r.files.put(name, u);
            } else {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** A plain 64x64 picture in one colour taken from the path. */
    private static byte[] picture(String path, String format) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f)).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format.equals("jpg") ? "jpg" : format, out);
        return out.toByteArray();
    }
}
