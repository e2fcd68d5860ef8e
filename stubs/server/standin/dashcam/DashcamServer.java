// Stand-in for the dash-cam's Wi-Fi web server (ApiProvider.ROUTER_URL, 192.168.1.1/cgi-bin/): a plain device on a
// localhost port that answers Config.cgi get/set/dir/reardir and serves the files of its SD card.
package standin.dashcam;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The dash-cam stand-in. {@code Config.cgi?action=get&property=P} answers {@code key=value} lines (P may end in
 * {@code *}); {@code action=set&property=K&value=V} changes a setting and answers {@code OK}, or {@code ERROR} for an
 * unknown key or a value the camera does not take; {@code action=dir|reardir&property=Normal|Event|Photo&from=&count=}
 * lists a folder as {@code <DCIM><file>...</file></DCIM>}; every other path under /cgi-bin/ is a file of the card.
 * Start it with {@link #start()}; {@link #startAndPointApp()} also sets {@value #ROUTER_PROPERTY}.
 */
public final class DashcamServer {

    /** The system property that ApiProvider and the SD-card adapters read for the camera's URL. */
    public static final String ROUTER_PROPERTY = "carguard.routerUrl";
    /** The system property that picks the port (0 or absent: any free port). */
    public static final String PORT_PROPERTY = "carguard.dashcam.port";
    /** The device number the camera reports; it matches the cloud stand-in's first seeded device. */
    public static final String DEVICE_NUMBER = "CG10001";

    private static final String PREFIX = "/cgi-bin/";
    /** The values a set accepts, by set key; an empty list takes any non-empty value. */
    private static final Map<String, List<String>> ALLOWED = new HashMap<>();
    /** The get key (menu) each set key changes. */
    private static final Map<String, String> MENU_OF = new HashMap<>();
    private static DashcamServer instance;

    static {
        allow("VideoRes", "Camera.Menu.VideoRes", "2K", "1080P", "720P");
        allow("SoundRecord", "Camera.Menu.RecordWithAudio", "ON", "OFF");
        allow("GSensor", "Camera.Menu.GSensorSensitivity", "OFF", "LEVEL0", "LEVEL2", "LEVEL4");
        allow("PlaybackVolume", "Camera.Menu.PlaybackVolume", "00", "02", "05", "08");
        allow("LoopingVideo", "Camera.Menu.LoopingVideo", "1MIN", "2MIN", "3MIN");
        allow("Net.WIFI_AP.CryptoKey", "Net.WIFI_AP.CryptoKey");
    }

    private final HttpServer server;
    private final Map<String, String> settings = new LinkedHashMap<>();
    private volatile SdCard card;
    /** While true every set answers ERROR, as a camera that is busy recording does. */
    public volatile boolean refuseSets;

    private DashcamServer(int port) throws IOException {
        insertNewCard();
        resetSettings();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "dashcam-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the camera once per process (later calls return the running one). */
    public static synchronized DashcamServer start() throws IOException {
        if (instance == null) {
            instance = new DashcamServer(Integer.getInteger(PORT_PROPERTY, 0));
        }
        return instance;
    }

    /** Starts the camera and sets {@value #ROUTER_PROPERTY} to it, for the app's ApiProvider and adapters. */
    public static DashcamServer startAndPointApp() throws IOException {
        DashcamServer s = start();
        System.setProperty(ROUTER_PROPERTY, s.routerUrl());
        return s;
    }

    /** Runs the camera alone until the process is stopped; args[0] may give the port. */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty(PORT_PROPERTY, args[0]);
        }
        System.out.println("dash-cam stand-in: " + start().routerUrl());
        Thread.currentThread().join();
    }

    /** The camera's base URL, the value for {@value #ROUTER_PROPERTY}. */
    public String routerUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** The current value of a get key, e.g. "Camera.Menu.VideoRes". */
    public synchronized String setting(String key) {
        return settings.get(key);
    }

    /** Puts every setting back to its factory value (also what set reset_to_default does). */
    public synchronized void resetSettings() {
        settings.clear();
        settings.put("devinfo.devicenumber", DEVICE_NUMBER);
        settings.put("devinfo.fwver", "CG-DVR-2.1.07");
        settings.put("Camera.Menu.VideoRes", "1080P");
        settings.put("Camera.Menu.RecordWithAudio", "ON");
        settings.put("Camera.Menu.GSensorSensitivity", "LEVEL2");
        settings.put("Camera.Menu.PlaybackVolume", "05");
        settings.put("Camera.Menu.VoiceSwitch", "LEVEL2");
        settings.put("Camera.Menu.LoopingVideo", "1MIN");
        settings.put("Net.WIFI_AP.CryptoKey", "12345678");
        settings.put("Camera.Menu.CardInfo.TotalSpace", "30436MB");
        settings.put("Camera.Menu.CardInfo.RemainLifeTime", "96%");
    }

    /** Puts in a new card holding the sample files (a formatted card stays empty until then). */
    public void insertNewCard() throws IOException {
        card = new SdCard(Files.createTempDirectory("dashcam-sd"));
    }

    /** Stops the camera (a later start() makes a new one). */
    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    private static void allow(String setKey, String menu, String... values) {
        ALLOWED.put(setKey, Arrays.asList(values));
        MENU_OF.put(setKey, menu);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        if (!path.equals("Config.cgi")) {
            byte[] file = card.read(path);
            reply(exchange, file == null ? 404 : 200, path.endsWith(".JPG") ? "image/jpeg" : "video/mp4",
                    file == null ? new byte[0] : file);
            return;
        }
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String action = q.getOrDefault("action", "");
        String property = q.getOrDefault("property", "");
        String body;
        if (action.equals("get")) {
            body = get(property);
        } else if (action.equals("set")) {
            body = set(property, q.getOrDefault("value", "")) ? "OK\n" : "ERROR\n";
        } else if (action.equals("dir") || action.equals("reardir")) {
            body = card.list(action.equals("dir") ? "F" : "R", property,
                    intOf(q.get("from"), 0), intOf(q.get("count"), 16));
        } else {
            body = "ERROR\n";
        }
        reply(exchange, 200, "text/plain", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The key=value lines of one key, or of every key under a "prefix.*". */
    private synchronized String get(String property) {
        StringBuilder out = new StringBuilder();
        boolean all = property.endsWith("*");
        String prefix = property.substring(0, property.length() - (all ? 1 : 0));
        for (Map.Entry<String, String> e : settings.entrySet()) {
            if (all ? e.getKey().startsWith(prefix) : e.getKey().equals(property)) {
                out.append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
        }
        return out.length() == 0 ? "ERROR\n" : out.toString();
    }

    /** Applies one set; false when the camera refuses it. */
    private synchronized boolean set(String key, String value) {
        if (refuseSets) {
            return false;
        }
        if (key.equals("SD0")) {
            return value.equals("format") && card.format();
        }
        if (key.equals("reset_to_default")) {
            resetSettings();
            return true;
        }
        List<String> allowed = ALLOWED.get(key);
        if (allowed == null || value.isEmpty() || (!allowed.isEmpty() && !allowed.contains(value))) {
            return false;
        }
        settings.put(MENU_OF.get(key), value);
        if (key.equals("PlaybackVolume")) {
            // The voice prompts follow the playback volume: 00/02/05/08 are OFF/LEVEL0/LEVEL2/LEVEL4.
            settings.put("Camera.Menu.VoiceSwitch",
                    Arrays.asList("OFF", "LEVEL0", "LEVEL2", "LEVEL4").get(allowed.indexOf(value)));
        }
        return true;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static int intOf(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
