/*
 * Stand-in for the app's backend server (not available here): serves the endpoints the app calls,
 * from seed.json, on loopback (http://127.0.0.1:18765/<Area>/<Action>?<query>), and the seeded
 * users' profile images (/ProfileImage/<file>).
 *
 * Used in-process by the Robolectric tests (start() once, reset() before each test) and by a demo
 * start command (main). Every answer is computed from the in-memory data, which starts as the seed
 * and keeps every change until reset() or a fresh start(). Only the JDK's HTTP server and org.json
 * are used. The endpoint logic lives in Api; this class is the HTTP plumbing.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendStandIn {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18765;
    private static final String SEED = "/stub/backend/seed.json";

    private static HttpServer server;
    private static ExecutorService executor;
    /** The current data; read and changed only while holding the BackendStandIn.class lock. */
    private static Api api;

    private BackendStandIn() {
    }

    /** Binds 127.0.0.1:18765 and loads the seed; does nothing when already running. */
    public static synchronized void start() {
        if (server != null) return;
        api = loadSeed();
        try {
            server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot bind " + HOST + ":" + PORT, e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", BackendStandIn::handle);
        server.start();
    }

    /** Drops every change: the data becomes the seed again. */
    public static synchronized void reset() {
        api = loadSeed();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Starts the stand-in and blocks, for trying it by hand with curl. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Backend stand-in listening on http://" + HOST + ":" + PORT + "/");
        new CountDownLatch(1).await();
    }

    private static Api loadSeed() {
        try (InputStream in = BackendStandIn.class.getResourceAsStream(SEED)) {
            if (in == null) throw new IllegalStateException(SEED + " not found on the class path");
            return new Api(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load " + SEED, e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/ProfileImage/")) { // a seeded user's stored image, kept beside seed.json
            try (InputStream in = BackendStandIn.class.getResourceAsStream("/stub/backend" + path)) {
                if (in != null) {
                    send(ex, 200, "image/jpeg", readAll(in));
                    return;
                }
            }
        }
        int code = 200;
        String answer;
        try {
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (BackendStandIn.class) {
                answer = api.call(path.startsWith("/") ? path.substring(1) : path, query, body);
            }
            if (answer == null) {
                code = 404;
                answer = "{\"status\":\"0\",\"result\":[]}";
            }
        } catch (Exception e) {
            code = 500;
            answer = "{\"status\":\"0\",\"result\":[]}";
            e.printStackTrace();
        }
        send(ex, code, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }

    /** Splits a raw query; each value is URL-decoded (UTF-8), raw values such as 10:30:00 pass unchanged. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(name), decode(value));
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) { // a stray '%' that is not an escape: keep the text as sent
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
