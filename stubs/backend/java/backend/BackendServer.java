/*
 * Stand-in for the app's own HTTP back end (the cgibin tool server, the quotes host, the Firebase
 * remote-config values and the small web pages). It is not the real server: accounts, devices,
 * tokens, settings, messages and trades are kept in memory; the tool lists are answered from the
 * seed rows in stubs/backend/seed. Runs on the JDK's built-in HTTP server, loopback only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static BackendServer shared;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final String url;
    final LocalDate startDay = LocalDate.now();
    final Accounts accounts;
    final Tools tools;
    private final String latestVersion;
    private final List<String> outbox = Collections.synchronizedList(new ArrayList<>());

    public BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Path seed = Path.of(System.getProperty("tgsuite.seed", "stubs/backend/seed"));
        JsonObject acc = load(seed.resolve("accounts.json"));
        accounts = new Accounts(this, acc, load(seed.resolve("content.json")));
        tools = new Tools(this, load(seed.resolve("tools.json")), load(seed.resolve("mc.json")));
        latestVersion = System.getProperty("tgsuite.latest_version",
                acc.has("latest_version_of_app") ? acc.get("latest_version_of_app").getAsString() : "2.0.3");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(Integer.parseInt(args[0]));
        System.out.println("Back end stand-in on " + s.url());
    }

    public static synchronized BackendServer startShared() {
        if (shared == null) {
            try {
                shared = new BackendServer(0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the back end stand-in", e);
            }
            System.setProperty("tgsuite.server", shared.url());
        }
        return shared;
    }

    public String url() {
        return url;
    }

    public List<String> outbox() {
        return outbox;
    }

    void mail(String to, String subject, String body) {
        outbox.add("To: " + to + "\nSubject: " + subject + "\n\n" + body);
    }

    // ---- seed files: {d}, {d-3}, {d+2} are calendar days from the start day; {t}, {t+1} trading days

    private static final Pattern DATE_TOKEN = Pattern.compile("\\{([dt])([+-]\\d+)?\\}");

    private JsonObject load(Path file) throws IOException {
        Matcher m = DATE_TOKEN.matcher(Files.readString(file));
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            int n = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            LocalDate day = m.group(1).equals("d") ? startDay.plusDays(n) : tradingDay(startDay, n);
            m.appendReplacement(sb, day.toString());
        }
        m.appendTail(sb);
        return JsonParser.parseString(sb.toString()).getAsJsonObject();
    }

    static boolean isWeekday(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    /** The first weekday on or after {@code from}, then {@code n} weekdays further. */
    static LocalDate tradingDay(LocalDate from, int n) {
        LocalDate d = from;
        while (!isWeekday(d)) d = d.plusDays(1);
        for (int i = 0; i < n; i++) {
            d = d.plusDays(1);
            while (!isWeekday(d)) d = d.plusDays(1);
        }
        return d;
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            try (InputStream in = ex.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
            }
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                image(ex, path);
            } else if (path.startsWith("/cgibin/")) {
                json(ex, route(path.substring("/cgibin/".length()), p));
            } else if (path.startsWith("/app/")) {
                json(ex, tools.quotes(path.substring("/app/".length()), p));
            } else if (path.equals("/firebase/remoteconfig")) {
                JsonObject o = new JsonObject();
                o.addProperty("latest_version_of_app", System.getProperty("tgsuite.latest_version", latestVersion));
                json(ex, o);
            } else if (path.startsWith("/mobile/")) {
                String name = path.substring("/mobile/".length()).replace(".html", "");
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + name
                        + "</h1><p>Stand-in page of the trader's toolkit.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Lenient form/query decoding: '+' and %xx where present, anything else (raw '@', ':') as sent. */
    static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** /cgibin/&lt;dir&gt;App/svc&lt;app&gt;_&lt;op&gt;.php and /cgibin/mcall/&lt;op&gt;.php */
    private JsonElement route(String path, Map<String, String> p) {
        if (path.startsWith("mcall/")) return tools.mck(path.substring(6).replace(".php", ""), p);
        int slash = path.indexOf('/');
        String file = path.substring(slash + 1).replace(".php", "");
        if (!file.startsWith("svc") || file.indexOf('_') < 0) return Accounts.error("-1", "Unknown request " + path);
        String app = file.substring(3, file.indexOf('_'));
        if (app.equals("90")) app = "oa";
        String op = file.substring(file.indexOf('_') + 1);
        JsonElement answer = accounts.handle(app, op, p);
        return answer != null ? answer : tools.handle(app, op, p);
    }

    private void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Placeholder art: one solid shape, the colour taken from the tool (or name), grey for _dark. */
    private void image(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        String name = parts[parts.length - 1];
        boolean dark = name.contains("_dark");
        boolean jpg = name.endsWith(".jpg");
        String key = path.startsWith("/charts/") && parts.length > 2 ? parts[2] : name.replaceAll("(_dark)?\\.(png|jpg)$", "");
        Color c = dark ? Color.GRAY : Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.7f, 0.85f);
        BufferedImage img = new BufferedImage(120, 80, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 80);
        g.setColor(c);
        if (path.startsWith("/charts/")) g.fillRect(10, 10 + Math.abs(name.hashCode() % 30), 100, 40);
        else g.fillOval(20, 0, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, jpg ? "jpg" : "png", out);
        send(ex, 200, jpg ? "image/jpeg" : "image/png", out.toByteArray());
    }
}
