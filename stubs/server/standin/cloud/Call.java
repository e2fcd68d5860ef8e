// Stand-in for the cloud API: one request as its handlers read it.
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: its query, form or multipart fields as named values, its uploaded files, and the
 * caller's account found by the token header.
 */
public final class Call {

    private static final String SIGN_KEY = "apiSign";
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    private static final Pattern DISPOSITION_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** An uploaded file part. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final byte[] content;

        Upload(String field, String fileName, byte[] content) {
            this.field = field;
            this.fileName = fileName;
            this.content = content;
        }
    }

    public final CloudApiServer server;
    public final String method;
    /** The HTTP exchange, for its headers. */
    public final HttpExchange exchange;
    private final Map<String, String> params = new HashMap<>();
    /** File parts in the order they were sent. */
    public final List<Upload> uploads = new ArrayList<>();

    Call(CloudApiServer server, HttpExchange exchange, byte[] body) throws UnsupportedEncodingException {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
        }
    }

    /**
     * Checks the apiSign field the app's SignInterceptor adds: MD5 hex of the other fields sorted by
     * name as name + value, then the shared secret. Calls without it (multipart, empty) pass.
     */
    void checkSign() {
        String sign = params.get(SIGN_KEY);
        if (sign == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals(SIGN_KEY)) {
                text.append(e.getKey()).append(e.getValue());
            }
        }
        text.append(SIGN_SECRET);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            if (!sign.equals(String.format("%032x", new BigInteger(1, digest)))) {
                throw new CloudApiServer.Failure("签名错误");
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field's value, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** A field that must be sent and not empty. */
    public String required(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new CloudApiServer.Failure("缺少参数" + name);
        }
        return value;
    }

    /** A number field, or def when it was not sent. */
    public int intParam(String name, int def) {
        String value = params.get(name);
        try {
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new CloudApiServer.Failure("参数有误：" + name);
        }
    }

    /** A request header, e.g. "version_code". */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A number header, 0 when absent or not a number. */
    public int intHeader(String name) {
        try {
            return Integer.parseInt(header(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The caller's token: the "token" header, or a "token" field. */
    public String token() {
        String token = header("token");
        return token != null ? token : params.get("token");
    }

    /** The caller's account; fails with code 0 without a token, 40001 with one that is not valid. */
    public Accounts.User user() {
        String token = token();
        if (token == null || token.isEmpty()) {
            throw new CloudApiServer.Failure("请先登录");
        }
        Accounts.User user = server.accounts.byToken(token);
        if (user == null) {
            throw new CloudApiServer.Failure(CloudApiServer.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return user;
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body; parts with a filename are uploads, the others fields. */
    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so file bytes come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = DISPOSITION_NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher file = DISPOSITION_FILE.matcher(headers);
            if (file.find()) {
                uploads.add(new Upload(name.group(1), file.group(1), content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
