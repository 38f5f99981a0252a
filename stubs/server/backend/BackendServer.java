package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend: answers http://any-host/app/... on 127.0.0.1:80 and https on
 * :443 (key store from stubs/cert.sh) from {@link Backend}'s in-memory state and data.json. Serves
 * generated images, lesson videos and course zips. Events (SMS codes, orders, mails) go to log().
 */
public class BackendServer implements HttpHandler {
    static final String KEYSTORE_PASSWORD = "energystub";
    private static BackendServer instance;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern VIDEO = Pattern.compile("/app/video/(\\d+)\\.mp4");
    private static final Pattern ZIP = Pattern.compile("/app/zip/(\\d+)\\.zip");

    private final List<String> log = new ArrayList<>();
    private final Set<String> plain = new HashSet<>();
    private final Backend backend;

    private BackendServer() throws IOException {
        try (Reader in = Files.newBufferedReader(new File(System.getProperty("backend.data",
                "stubs/server/data.json")).toPath(), StandardCharsets.UTF_8)) {
            backend = new Backend(GSON.fromJson(in, Backend.Data.class), this);
        }
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized BackendServer start() {
        if (instance != null) return instance;
        try {
            BackendServer server = new BackendServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", server);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
            }
            // the dispatcher threads take the daemon flag of the thread that starts them
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            instance = server;
            System.out.println("backend stand-in listening on 127.0.0.1:80 and :443");
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(System.getProperty("backend.keystore", "target/stub-certs/server.p12"));
        if (!file.isFile()) throw new IOException(file + " missing: run bash stubs/cert.sh");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Event lines so far ("SMS <phone> <code>", "ORDER <no> <userId> <w> <fen>", "MAIL <email> <pwd>", ...). */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** The /app/....app calls that have come in over plain http, not https. */
    public synchronized Set<String> plainCalls() {
        return new HashSet<>(plain);
    }

    synchronized void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    /** The payment gateway's notice that order no has been paid: applies it (U币, offline copy, tip). */
    public boolean pay(String no) {
        return backend.pay(no);
    }

    /** The reviewer's approval: the user's teacher application and pending course application pass. */
    public void approve(int userId) {
        backend.approve(userId);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        String path = ex.getRequestURI().getPath();
        if (!(ex instanceof HttpsExchange) && path.endsWith(".app")) {
            synchronized (this) {
                plain.add(path);
            }
        }
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            List<byte[]> files = new ArrayList<>();
            if (ct.startsWith("multipart/form-data")) {
                multipart(body, ct.substring(ct.indexOf("boundary=") + 9), p, files);
            } else if (ct.startsWith("application/json")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body,
                        StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Matcher video = VIDEO.matcher(path), zip = ZIP.matcher(path);
            Object answer;
            if (path.startsWith("/app/") && path.endsWith(".app")
                    && (answer = backend.answer(path.substring(5, path.length() - 4), p, files, host)) != null) {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            } else if (video.matches() && backend.lesson(Integer.parseInt(video.group(1))) != null) {
                type = "video/mp4";
                out = video(Integer.parseInt(video.group(1)));
            } else if (zip.matches() && backend.course(Integer.parseInt(zip.group(1))) != null) {
                type = "application/zip";
                out = zip(backend.lessonIds(Integer.parseInt(zip.group(1))));
            } else if (path.startsWith("/app/") && path.matches(".*\\.(png|jpg|jpeg|gif)")) {
                type = "image/png";
                out = png(path);
            } else {
                status = 404;
                out = "{\"code\":\"404\",\"errorMsg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("code", "500");
            err.addProperty("errorMsg", String.valueOf(e));
            out = err.toString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Text parts go to p, file parts (those with a filename) to files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, List<byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) {
                files.add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name.find()) {
                p.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ImageIO.write(img, "png", buf);
        return buf.toByteArray();
    }

    /** A few KB labelled as the lesson's video (an ftyp box, the label, then filler). */
    static byte[] video(int lessonId) {
        byte[] b = new byte[4096];
        new Random(lessonId).nextBytes(b);
        byte[] head = ("\0\0\0\u0018ftypisom lesson " + lessonId + " ").getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, b, 0, head.length);
        return b;
    }

    private static byte[] zip(List<Integer> lessonIds) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            for (int id : lessonIds) {
                zip.putNextEntry(new ZipEntry(id + ".mp4"));
                zip.write(video(id));
                zip.closeEntry();
            }
        }
        return buf.toByteArray();
    }
}
