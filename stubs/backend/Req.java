/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * One parsed request: the normalised path, the query string (decoded from the raw text the app
 * sends), the body (JSON, form or multipart), the Auth-Token / city-id headers, and the store the
 * handler works on.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Req {

    /** One file part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    /** Normalised path: no leading/trailing slash, duplicate slashes collapsed, lower case. */
    public final String path;
    /** The query exactly as received (may be null). */
    public final String rawQuery;
    /** Query parameters, percent-decoded ('+' kept literally: the app never sends a space as '+'). */
    public final Map<String, String> query;
    /** Body parameters: JSON members as strings (JSON null -> null), form fields, multipart text fields. */
    public final Map<String, String> body;
    /** The JSON body object, or null if the body was not a JSON object. */
    public final JsonObject json;
    /** Multipart file parts by part name. */
    public final Map<String, Part> files;
    public final Headers headers;
    public final Store store;

    Req(String method, String path, String rawQuery, Headers headers, byte[] rawBody, Store store) {
        this.method = method;
        this.path = path;
        this.rawQuery = rawQuery;
        this.headers = headers;
        this.store = store;
        this.query = Collections.unmodifiableMap(parsePairs(rawQuery));

        Map<String, String> bodyMap = new LinkedHashMap<>();
        Map<String, Part> fileMap = new LinkedHashMap<>();
        JsonObject jsonBody = null;
        String contentType = headers.getFirst("Content-Type");
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (rawBody != null && rawBody.length > 0) {
            String text = null;
            if (ct.startsWith("multipart/")) {
                parseMultipart(rawBody, contentType, bodyMap, fileMap);
            } else if (ct.contains("json") || (text = new String(rawBody, StandardCharsets.UTF_8)).trim().startsWith("{")) {
                if (text == null) {
                    text = new String(rawBody, StandardCharsets.UTF_8);
                }
                JsonElement el;
                try {
                    el = JsonParser.parseString(text);
                } catch (JsonParseException e) {
                    throw ApiException.fail("请求数据格式错误");
                }
                if (el != null && el.isJsonObject()) {
                    jsonBody = el.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : jsonBody.entrySet()) {
                        JsonElement v = e.getValue();
                        String s;
                        if (v == null || v.isJsonNull()) {
                            s = null;
                        } else if (v.isJsonPrimitive()) {
                            s = v.getAsString();
                        } else {
                            s = v.toString();
                        }
                        bodyMap.put(e.getKey(), s);
                    }
                }
            } else {
                // application/x-www-form-urlencoded (wechatLogin), or anything else key=value shaped.
                bodyMap.putAll(parsePairs(text));
            }
        }
        this.body = Collections.unmodifiableMap(bodyMap);
        this.files = Collections.unmodifiableMap(fileMap);
        this.json = jsonBody;
    }

    /** The raw value from the body, else from the query; null if absent (or JSON null). */
    public String param(String name) {
        if (body.containsKey(name)) {
            return body.get(name);
        }
        return query.get(name);
    }

    /**
     * The trimmed value, or null when absent, blank, or the literal text "null" (which the app
     * puts in a query for a null argument).
     */
    public String opt(String name) {
        return clean(param(name));
    }

    /** Like opt, but "" instead of null. */
    public String str(String name) {
        String v = opt(name);
        return v == null ? "" : v;
    }

    /** The Auth-Token header (trimmed), or null if missing or empty. */
    public String token() {
        return clean(headers.getFirst("Auth-Token"));
    }

    /** The city-id header (trimmed), or null if missing or empty. */
    public String cityId() {
        return clean(headers.getFirst("city-id"));
    }

    /** The logged-in member for the Auth-Token header; fails with code 401 otherwise. */
    public JsonObject member() {
        return store.requireMember(token());
    }

    private static String clean(String v) {
        if (v == null) {
            return null;
        }
        v = v.trim();
        if (v.isEmpty() || "null".equals(v)) {
            return null;
        }
        return v;
    }

    /** Splits a=b&c=d, percent-decoding names and values; later duplicates win. */
    static Map<String, String> parsePairs(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(percentDecode(k), percentDecode(v));
        }
        return map;
    }

    /** Decodes %XX sequences as UTF-8; malformed sequences and '+' are kept as they are. */
    static String percentDecode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] src = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < src.length; i++) {
            byte b = src[i];
            if (b == '%' && i + 2 < src.length) {
                int hi = Character.digit(src[i + 1], 16);
                int lo = Character.digit(src[i + 2], 16);
                if (hi >= 0 && lo >= 0) {
                    out.write((hi << 4) | lo);
                    i += 2;
                    continue;
                }
            }
            out.write(b);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseMultipart(byte[] raw, String contentType,
                                       Map<String, String> fields, Map<String, Part> files) {
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null || boundary.isEmpty()) {
            throw ApiException.fail("请求数据格式错误");
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // "--" right after the delimiter ends the body.
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            // Skip the line break after the delimiter.
            if (start + 1 < raw.length && raw[start] == '\r' && raw[start + 1] == '\n') {
                start += 2;
            } else if (start < raw.length && raw[start] == '\n') {
                start += 1;
            }
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // Drop the line break before the next delimiter.
            if (end >= 2 && raw[end - 2] == '\r' && raw[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && raw[end - 1] == '\n') {
                end -= 1;
            }
            readPart(raw, start, Math.max(start, end), fields, files);
            pos = next;
        }
    }

    private static void readPart(byte[] raw, int start, int end,
                                 Map<String, String> fields, Map<String, Part> files) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headEnd = indexOf(raw, sep, start);
        int dataStart;
        if (headEnd < 0 || headEnd > end) {
            sep = "\n\n".getBytes(StandardCharsets.ISO_8859_1);
            headEnd = indexOf(raw, sep, start);
            if (headEnd < 0 || headEnd > end) {
                return;
            }
        }
        dataStart = headEnd + sep.length;
        String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
        String disposition = null;
        String type = null;
        for (String line : head.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String k = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String v = line.substring(colon + 1).trim();
            if (k.equals("content-disposition")) {
                disposition = v;
            } else if (k.equals("content-type")) {
                type = v;
            }
        }
        if (disposition == null) {
            return;
        }
        String name = headerParam(disposition, "name");
        String filename = headerParam(disposition, "filename");
        if (name == null) {
            return;
        }
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(raw, dataStart, data, 0, data.length);
        if (filename != null) {
            files.put(name, new Part(name, filename, type, data));
        } else {
            fields.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    /** Reads key=value or key="value" out of a header such as Content-Type or Content-Disposition. */
    private static String headerParam(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq < 0) {
                continue;
            }
            if (p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
