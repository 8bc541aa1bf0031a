/*
 * Backend replacement: a small local HTTP server that stands in for the app's own backend,
 * which can't be had here. Not part of the app. It answers the paths ServerDao calls, computing
 * every reply from the request and its in-memory Store (seeded from backend/seed.json).
 *
 * Every reply is HTTP 200 with the envelope {"code":0,"message":"…","data":…} on success, or a
 * non-zero code with a Chinese message on failure (api.md §0.1); pages and files (Reply.Raw) go out
 * as they are. Paths match with or without a
 * leading slash, with duplicate slashes collapsed, case-insensitively (api.md §0.2).
 *
 * Start: java -cp <classes>:<gson jar> backend.BackendServer [port]   (default port 8088)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Class-path folder of the seed data files. */
    public static final String SEED_RESOURCE = "/backend/";
    /** Folder used when a resource is absent (relative to the working directory). */
    public static final String SEED_FILE = "stubs/backend/";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        // Each area adds its paths here.
        AccountApi.install(this);
        PatientApi.install(this);
        CatalogApi.install(this);
        OrderApi.install(this);
        MessageApi.install(this);
        EnquiryApi.install(this);

        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts a server with a fresh store on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            BackendServer server = new BackendServer(http, new Store(loadSeed("seed.json")));
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on port " + port, e);
        }
    }

    /** "http://localhost:<port>/". */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Adds the tables of an area's seed file (in stubs/backend/) to the store. */
    public void seed(String name) {
        store.addTables(loadSeed(name));
    }

    /** The store of this server (for handlers of later areas and for inspection). */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers a handler for a path as ServerDao writes it (normalised here). */
    public void route(String path, Handler handler) {
        routes.put(normalise(path), handler);
    }

    /** Strips leading/trailing slashes, collapses duplicate slashes, lower-cases. */
    public static String normalise(String path) {
        if (path == null) {
            return "";
        }
        String p = path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8088;
        BackendServer server = start(port);
        System.out.println("backend listening on " + server.url());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        int code = 0;
        String message = "操作成功";
        JsonElement data = JsonNull.INSTANCE;
        try {
            URI uri = ex.getRequestURI();
            String rawPath = uri.getRawPath() == null ? "" : uri.getRawPath();
            // A request line like "//index/index/sendSms" parses as authority "index" + path
            // "/index/sendSms"; put the path back together.
            if (uri.getScheme() == null && uri.getRawAuthority() != null) {
                rawPath = "//" + uri.getRawAuthority() + rawPath;
            }
            String path = normalise(Req.percentDecode(rawPath));
            byte[] body = readAll(ex.getRequestBody());
            // "a/b/*" answers every a/b/<name> that has no route of its own.
            Handler handler = routes.getOrDefault(path, routes.get(path.replaceAll("/[^/]*$", "/*")));
            if (handler == null) {
                throw new ApiException(ApiException.NOT_FOUND, "接口不存在：" + path);
            }
            Object result;
            synchronized (store) {
                Req req = new Req(ex.getRequestMethod(), path, uri.getRawQuery(),
                        ex.getRequestHeaders(), body, store);
                result = handler.handle(req);
            }
            if (result instanceof Reply.Raw) {
                send(ex, ((Reply.Raw) result).type, ((Reply.Raw) result).body);
                return;
            }
            if (result instanceof Reply) {
                Reply r = (Reply) result;
                if (r.message != null) {
                    message = r.message;
                }
                result = r.data;
            }
            data = toJson(result);
        } catch (ApiException e) {
            code = e.code;
            message = e.getMessage();
            data = JsonNull.INSTANCE;
        } catch (Exception e) {
            e.printStackTrace();
            code = ApiException.SERVER_ERROR;
            message = "服务器内部错误";
            data = JsonNull.INSTANCE;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        send(ex, "application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonElement toJson(Object o) {
        if (o == null) {
            return JsonNull.INSTANCE;
        }
        if (o instanceof JsonElement) {
            return (JsonElement) o;
        }
        return GSON.toJsonTree(o);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /** Reads a seed file: class-path resource first, then the file; nothing if neither. */
    static JsonObject loadSeed(String name) {
        String text = null;
        try (InputStream in = BackendServer.class.getResourceAsStream(SEED_RESOURCE + name)) {
            if (in != null) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
            // fall back to the file
        }
        if (text == null) {
            Path file = Paths.get(SEED_FILE + name);
            if (Files.isRegularFile(file)) {
                try {
                    text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalStateException("backend: cannot read " + file.toAbsolutePath(), e);
                }
            }
        }
        if (text == null) {
            System.err.println("backend: no seed data found (" + SEED_RESOURCE + name + " / " + SEED_FILE + name + ")");
            return new JsonObject();
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
