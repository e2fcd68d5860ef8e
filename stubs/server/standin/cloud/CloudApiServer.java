// Stand-in for the cloud API (ApiProvider.HOST_URL): an in-memory server on a localhost port.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The cloud API stand-in: one process, state in memory, paths under /api/v1/ answered through a
 * path → handler map with the {code, msg, data} envelope; uploaded files are served under /files/.
 * Modules add their paths with {@link #route}. Start it with {@link #start()} and point the app at
 * it with the system property {@value #HOST_PROPERTY} = {@link #hostUrl()}.
 */
public final class CloudApiServer {

    /** The system property that ApiProvider reads for its HOST_URL. */
    public static final String HOST_PROPERTY = "carguard.hostUrl";
    /** The system property that the app's image paths (the prohibit notice's picture) go under: the server's root. */
    public static final String IMAGE_PROPERTY = "carguard.imageUrl";
    /** The system property that picks the port (0 or absent: any free port). */
    public static final String PORT_PROPERTY = "carguard.standin.port";
    /** Envelope code of a successful call. */
    public static final int OK = 1;
    /** Envelope code of a failed call. */
    public static final int FAIL = 0;
    /** Envelope code of a token that is not (or no longer) valid: the app logs the user out. */
    public static final int TOKEN_INVALID = 40001;

    private static final String API_PREFIX = "/api/v1/";
    private static final String FILES_PREFIX = "/files/";
    private static CloudApiServer instance;

    private final HttpServer server;
    // Nulls are kept, so code, msg and data are always present.
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Users, tokens and SMS codes, shared by every module's handlers. */
    public final Accounts accounts = new Accounts();

    /** Answers one path: returns the envelope's data, or throws {@link Failure}. */
    public interface Route {
        Object handle(Call call) throws IOException;
    }

    /** A failed call: its code and message go into the envelope. */
    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }

        /** A plain failure (code 0) with the message the app shows. */
        public Failure(String msg) {
            this(FAIL, msg);
        }
    }

    private CloudApiServer(int port) throws IOException {
        // Listens on the loopback address only, so unlike the hosted API it answers only callers
        // on this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API_PREFIX, this::serveApi);
        server.createContext(FILES_PREFIX, this::serveFile);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-standin");
            t.setDaemon(true);
            return t;
        }));
        TrackRoutes.register(this);
        CoreRoutes.register(this);
        PersonRoutes.register(this);
        PeccancyRoutes.register(this);
        DeviceRoutes.register(this);
        MediaRoutes.register(this);
        OrderRoutes.register(this);
        PlazaRoutes.register(this);
        server.start();
    }

    /** Starts the server once per process (later calls return the running one). */
    public static synchronized CloudApiServer start() throws IOException {
        if (instance == null) {
            instance = new CloudApiServer(Integer.getInteger(PORT_PROPERTY, 0));
        }
        return instance;
    }

    /** Starts the server and sets {@value #HOST_PROPERTY} (ApiProvider) and {@value #IMAGE_PROPERTY} to it. */
    public static CloudApiServer startAndPointApp() throws IOException {
        CloudApiServer s = start();
        System.setProperty(HOST_PROPERTY, s.hostUrl());
        System.setProperty(IMAGE_PROPERTY, "http://127.0.0.1:" + s.port() + "/");
        return s;
    }

    /** Runs the server alone until the process is stopped; args[0] may give the port. */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty(PORT_PROPERTY, args[0]);
        }
        System.out.println("cloud stand-in: " + start().hostUrl());
        Thread.currentThread().join();
    }

    /** The port the server listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** The API base URL, the value for {@value #HOST_PROPERTY}. */
    public String hostUrl() {
        return "http://127.0.0.1:" + port() + API_PREFIX;
    }

    /** Adds or replaces the handler of a path such as "user/login". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Keeps a file and returns its public URL. */
    public String storeFile(String name, byte[] content) {
        String key = files.size() + "/" + name;
        files.put(key, content);
        return "http://127.0.0.1:" + port() + FILES_PREFIX + key;
    }

    /** Stops the server (a later start() makes a new one). */
    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(API_PREFIX.length());
        Route route = routes.get(path);
        Map<String, Object> envelope = new LinkedHashMap<>();
        if (route == null) {
            reply(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            Call call = new Call(this, exchange, readAll(exchange.getRequestBody()));
            call.checkSign();
            Object data = route.handle(call);
            envelope.put("code", OK);
            envelope.put("msg", "操作成功");
            envelope.put("data", data);
        } catch (Failure f) {
            envelope.put("code", f.code);
            envelope.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            // A handler fault still answers with an envelope, so the app shows a message.
            envelope.put("code", FAIL);
            envelope.put("msg", "服务器错误：" + e);
        }
        reply(exchange, 200, "application/json; charset=utf-8",
                gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String key = URLDecoder.decode(exchange.getRequestURI().getPath().substring(FILES_PREFIX.length()), "UTF-8");
        byte[] content = files.get(key);
        if (content == null) {
            reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            reply(exchange, 200, "application/octet-stream", content);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
