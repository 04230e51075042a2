// Stand-in for the app's backend, which can't be had: a small HTTP server (the JDK's
// com.sun.net.httpserver) that answers every deliveryman/app/... form POST of the app with the
// {"status","message","data"} envelope, keeps its state in memory (State) seeded from
// stubs/server/seed.json, and serves the pictures it hands out (captcha, avatars, bank icons,
// uploads). Tests start it in-process; main() starts it for a manual run.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    private static final String API = "deliveryman/app/";
    // Seven-segment masks for the captcha digits (bits: top, upper right, lower right, bottom,
    // lower left, upper left, middle), drawn as strokes so no font is needed.
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(HttpServer http, ExecutorService pool, State state) {
        this.http = http;
        this.pool = pool;
        this.state = state;
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = a free port), seeded from the file named by the
     * system property courier.seed, else stubs/server/seed.json under the working directory.
     */
    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            State state = new State(new Gson().fromJson(seed(), State.Seed.class));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4);
            StubServer server = new StubServer(http, pool, state);
            http.createContext("/", server::serve);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Reader seed() throws IOException {
        return Files.newBufferedReader(Paths.get(System.getProperty("courier.seed", "stubs/server/seed.json")),
                StandardCharsets.UTF_8);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to this mobile (also printed on the console), or null. */
    public String lastSmsCode(String mobile) {
        return state.lastSmsCode(mobile);
    }

    /** The code drawn on the captcha picture handed out last (what a user would read off it), or null. */
    public String lastCaptchaCode() {
        return state.captchaCode(null);
    }

    /** The back office's review: pass sets status 2, fail sets 3 with the reason as remarks. False if refused. */
    public boolean review(String mobile, boolean pass, String reason) {
        return state.review(mobile, pass, reason) == null;
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend listening on " + server.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().trim();
            while (path.startsWith("/")) path = path.substring(1);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            byte[] png = picture(path);
            if (png != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", png);
                return;
            }
            String route = path.startsWith(API) ? path.substring(API.length()) : path;
            Map<String, String> params = new HashMap<>();
            Map<String, State.Upload> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/form-data") && b.find()) {
                multipart(body, b.group(1), params, files);
            } else {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            State.Reply r = state.handle(route, params, files, base);
            reply(ex, r == null ? 404 : 200, r == null ? new State.Reply(0, "接口不存在", new java.util.ArrayList<>()) : r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, new State.Reply(0, "服务器错误：" + e, new java.util.ArrayList<>()));
        } finally {
            ex.close();
        }
    }

    private void reply(HttpExchange ex, int code, State.Reply r) throws IOException {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("status", r.status());
        m.put("message", r.message());
        m.put("data", r.data());
        send(ex, code, "application/json; charset=utf-8", gson.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, State.Upload> files) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (head > 0 && head < next) {
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                int end = next - 2; // CRLF before the next boundary
                byte[] content = java.util.Arrays.copyOfRange(body, head + 4, Math.max(head + 4, end));
                Matcher name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (file.find()) {
                        files.put(name.group(1), new State.Upload(file.group(1), content));
                    } else {
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- pictures the server hands out ----

    private byte[] picture(String path) throws IOException {
        if (path.startsWith("files/")) {
            State.Upload u = state.uploads.get(path.substring(6));
            return u == null ? null : u.bytes();
        }
        Matcher m = Pattern.compile("(captcha|avatar|bank|img)/([A-Za-z0-9]+)\\.png").matcher(path);
        if (!m.matches()) return null;
        String id = m.group(2);
        switch (m.group(1)) {
            case "captcha": {
                String code = state.captchaCode(id);
                return code == null ? null : captcha(code, id.hashCode());
            }
            case "avatar":
                return badge(new Color(Color.HSBtoRGB(Math.floorMod(id.hashCode(), 360) / 360f, 0.45f, 0.85f)), true);
            case "bank": {
                State.Bank bank = state.bank(Long.parseLong(id));
                return bank == null ? null : badge(Color.decode(bank.color()), false);
            }
            default: // img/share, img/idcard
                return badge(new Color(0xE8, 0x3B, 0x2E), false);
        }
    }

    private static byte[] captcha(String code, long seed) throws IOException {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2, 0xF2, 0xF2));
        g.fillRect(0, 0, 120, 44);
        Random r = new Random(seed);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(r.nextInt(200), r.nextInt(200), r.nextInt(200)));
            g.drawLine(r.nextInt(120), r.nextInt(44), r.nextInt(120), r.nextInt(44));
        }
        g.setStroke(new BasicStroke(3.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < code.length(); i++) {
            int mask = SEGMENTS[code.charAt(i) - '0'], x = 12 + i * 27 + r.nextInt(4), y = 6 + r.nextInt(4), w = 14, h = 14;
            g.setColor(new Color(r.nextInt(120), r.nextInt(120), r.nextInt(120)));
            int[][] seg = {{x, y, x + w, y}, {x + w, y, x + w, y + h}, {x + w, y + h, x + w, y + 2 * h},
                    {x, y + 2 * h, x + w, y + 2 * h}, {x, y + h, x, y + 2 * h}, {x, y, x, y + h}, {x, y + h, x + w, y + h}};
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) != 0) g.drawLine(seg[s][0], seg[s][1], seg[s][2], seg[s][3]);
            }
        }
        g.dispose();
        return png(img);
    }

    /** A square of the colour with a white person (avatar) or a white card (bank, share, ID picture) on it. */
    private static byte[] badge(Color color, boolean person) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        if (person) {
            g.fillOval(30, 16, 36, 36);
            g.fillOval(14, 58, 68, 60);
        } else {
            g.fillRoundRect(18, 30, 60, 38, 8, 8);
            g.setColor(color);
            g.fillRect(18, 39, 60, 7);
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
