/*
 * Stand-in for the API server behind UpdateManager.getApiBaseUrl() (https://api.updates.example/api/).
 * The app keeps its URL and reaches this loopback server as its HTTPS proxy
 * (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=18080): each CONNECT is tunnelled to a TLS server on
 * another loopback port, whose key (javax.net.ssl.keyStore) the build makes and the tests' JVM trusts.
 * Every answer is computed from the data below and from what the request carries. Gson reads the
 * request bodies and writes the answers.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;

public class ApiServer {

    // ---- Stored data ----

    /** op.config.list: the config version and its key/values (read by com.lorvalin.util.AppConfig). */
    static final String CONFIG_VERSION = "2";
    static final String[][] CONFIG = {
            {"key_share_title", "Lizi Modifier"},
            {"key_share_content", "Change a game's numbers in one tap with Lizi Modifier."},
            {"key_share_download_url", "http://api.updates.example/download/lizimodifier.apk"},
            {"key_show_product_necessary", "true"},
            {"key_product_necessary_url", "http://api.updates.example/necessary.html"},
            {"key_check_update_interval", "1"},
    };

    /** op.collection.getListByTimeRange: groupId, id, package name, title, icon, download URL. */
    static final Object[][] COLLECTION = {
            {102, 1, "com.example.roothelper", "Root Helper",
                    "http://api.updates.example/icon/roothelper.png", "http://api.updates.example/apk/roothelper.apk"},
            {102, 2, "com.example.superuser", "Super User",
                    "http://api.updates.example/icon/superuser.png", "http://api.updates.example/apk/superuser.apk"},
    };

    /** op.rec.app.checkUpdate: the latest app; a test may replace it with setLatestApp. */
    private Map<String, Object> latestApp = app(2, "1.1", "Faster search and a steadier floating ball.",
            "http://api.updates.example/apk/lizimodifier_1.1.apk");

    // ---- What was received ----
    private final List<String> feedbackTexts = new ArrayList<>();
    private final List<String> statLines = new ArrayList<>();
    private final List<String> crashRecords = new ArrayList<>();
    private final Map<String, Map<String, Object>> lastBodies = new HashMap<>();

    private static final Gson GSON = new Gson();
    private static final Type BODY = new TypeToken<Map<String, Object>>() { }.getType();

    private static ApiServer running;
    private final HttpsServer server;
    private final ServerSocket proxy;

    /** Starts the proxy on 127.0.0.1:port, or returns the server already running in this JVM. */
    public static synchronized ApiServer start(int port) {
        if (running == null) {
            try {
                running = new ApiServer(port);
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    private ApiServer(int port) throws IOException, GeneralSecurityException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(port, 50, loopback);
        daemon(this::acceptTunnels);
    }

    // ---- The HTTPS proxy ----

    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers a CONNECT and then copies bytes both ways between the app and the TLS server. */
    private void tunnel(Socket client) {
        try (Socket app = client; Socket tls = new Socket(server.getAddress().getAddress(), server.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            OutputStream out = app.getOutputStream();
            if (!readHead(in).startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            daemon(() -> {
                try {
                    in.transferTo(tls.getOutputStream());
                    tls.shutdownOutput();
                } catch (IOException ignored) {
                    // The other direction closes both sockets.
                }
            });
            tls.getInputStream().transferTo(out);
        } catch (IOException ignored) {
            // The app closed the connection.
        }
    }

    /** The request line and headers, up to the blank line. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while (head.indexOf("\r\n\r\n") < 0 && (b = in.read()) != -1) {
            head.append((char) b);
        }
        return head.toString();
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "api-proxy");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void setLatestApp(int versionCode, String versionName, String updateDes, String downloadUrl) {
        latestApp = app(versionCode, versionName, updateDes, downloadUrl);
    }

    public synchronized List<String> getFeedbackTexts() {
        return new ArrayList<>(feedbackTexts);
    }

    /** Plain stat lines, one per logged event. */
    public synchronized List<String> getStatLines() {
        return new ArrayList<>(statLines);
    }

    /** Crash reports, each the error record's key=value text. */
    public synchronized List<String> getCrashRecords() {
        return new ArrayList<>(crashRecords);
    }

    /** The last decoded request body sent to op (e.g. "op.config.list"), or null. */
    public synchronized Map<String, Object> lastBody(String op) {
        return lastBodies.get(op);
    }

    // ---- Requests ----

    private void handle(HttpExchange ex) throws IOException {
        // The last path segment is the op.
        String path = ex.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        String out;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            // GzipUtils.compress output is a plain GZIP stream.
            if (raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
                raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
            }
            Map<String, Object> body = raw.length == 0 ? new HashMap<>()
                    : GSON.fromJson(new String(raw, StandardCharsets.UTF_8), BODY);
            Object data;
            synchronized (this) {
                lastBodies.put(op, body);
                data = answer(op, body);
            }
            if (data == null) {
                status = 404;
                out = "{}";
            } else {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("state", Map.of("code", 2000000));
                answer.put("data", data);
                out = GSON.toJson(answer);
            }
        } catch (RuntimeException e) {
            status = 400;
            out = "{}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object answer(String op, Map<String, Object> body) {
        Map<String, Object> data = new LinkedHashMap<>();
        switch (op) {
            case "op.config.list": {
                // Key/values go out only when the caller's stored version differs.
                boolean changed = !CONFIG_VERSION.equals(String.valueOf(body.get("version")));
                List<Object> content = new ArrayList<>();
                for (int i = 0; changed && i < CONFIG.length; i++) {
                    content.add(Map.of("key", CONFIG[i][0], "value", CONFIG[i][1]));
                }
                data.put("version", CONFIG_VERSION);
                data.put("isUpdate", changed ? 1 : 0);
                data.put("content", content);
                return data;
            }
            case "op.rec.app.checkUpdate": {
                boolean newer = (Integer) latestApp.get("versionCode") > number(body.get("versionCode"));
                data.put("isNeedUpdate", newer ? 1 : 0);
                if (newer) {
                    data.put("app", latestApp);
                }
                return data;
            }
            case "behavior.feedback.add":
                feedbackTexts.add(String.valueOf(body.get("content")));
                return data;
            case "op.collection.getListByTimeRange": {
                int groupId = number(body.get("groupId"));
                int offset = number(body.get("offset"));
                List<Object> group = new ArrayList<>();
                for (Object[] r : COLLECTION) {
                    if ((Integer) r[0] == groupId) {
                        // The record's content is itself a JSON text.
                        String content = GSON.toJson(Map.of("title", r[3], "icon", r[4], "downloadUrl", r[5]));
                        group.add(Map.of("id", r[1], "groupId", r[0], "name", r[2], "channels", "",
                                "productId", "3001", "content", content));
                    }
                }
                int end = Math.min(group.size(), offset + number(body.get("count")));
                data.put("content", offset < end ? group.subList(offset, end) : List.of());
                data.put("nextOffset", end < group.size() ? end : -1);
                return data;
            }
            case "log.stat.upload":
                for (String line : String.valueOf(body.get("content")).split("\n")) {
                    if (!line.isEmpty()) {
                        statLines.add(line);
                    }
                }
                return data;
            case "log.crash.report":
                crashRecords.add(String.valueOf(body.get("report")));
                return data;
            default:
                return null;
        }
    }

    private static Map<String, Object> app(int versionCode, String versionName, String updateDes, String downloadUrl) {
        return Map.of("productId", "3001", "versionCode", versionCode, "packageName", "com.lizimodifier",
                "versionName", versionName, "updateDes", updateDes, "downloadUrl", downloadUrl,
                "updateTime", 1700000000000L, "size", 2097152L, "isForceUpdate", 0, "name", "Lizi Modifier");
    }

    /** Numbers arrive as JSON numbers or as text ("0"). */
    private static int number(Object v) {
        return v == null ? 0 : (int) Double.parseDouble(v.toString());
    }
}
