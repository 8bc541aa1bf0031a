/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * The in-memory data of one server instance: tables of JSON rows seeded from seed.json and then
 * changed by what the app sends, login sessions, and the SMS codes sent per phone and action.
 * Every top-level array of objects in seed.json becomes a table of that name ("members", and
 * whatever later areas add); other top-level values stay readable through seedValue.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    public static final String MEMBERS = "members";

    private final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** Session token -> member id. */
    private final Map<String, String> sessions = new HashMap<>();
    /** action + "|" + phone -> last code sent. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(JsonObject seed) {
        this.seed = new JsonObject();
        addTables(seed);
    }

    /** Adds a seed's values: each top-level array of objects becomes (or extends) a table. */
    void addTables(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            this.seed.add(e.getKey(), e.getValue());
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            JsonArray arr = e.getValue().getAsJsonArray();
            boolean allObjects = true;
            for (JsonElement el : arr) {
                allObjects &= el.isJsonObject();
            }
            if (!allObjects) {
                continue;
            }
            List<JsonObject> rows = table(e.getKey());
            for (JsonElement el : arr) {
                rows.add(el.getAsJsonObject().deepCopy());
            }
        }
    }

    // ---------------------------------------------------------------- tables

    /** The (mutable) rows of a table; an empty table is created on first use. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A copy of a top-level seed value (for non-table data), or null if absent. */
    public JsonElement seedValue(String name) {
        JsonElement v = seed.get(name);
        return v == null ? null : v.deepCopy();
    }

    /** The first row whose field (as a string) equals value, or null. */
    public JsonObject findBy(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : table(table)) {
            if (value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose field (as a string) equals value. */
    public List<JsonObject> filterBy(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    public JsonObject byId(String table, String id) {
        return findBy(table, "id", id);
    }

    /** Adds a row, giving it the next free numeric id (as a string) if it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (str(row, "id").isEmpty()) {
            row.addProperty("id", nextId(table));
        }
        table(table).add(row);
        return row;
    }

    /** One more than the largest numeric id in the table, as a string ("1" for an empty table). */
    public String nextId(String table) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, "id")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids don't take part
            }
        }
        return String.valueOf(max + 1);
    }

    // ---------------------------------------------------------------- members and sessions

    public JsonObject memberByPhone(String phone) {
        return findBy(MEMBERS, "phone", phone);
    }

    /** Starts a new session for the member and returns its fresh token. */
    public String newSession(String memberId) {
        String token = randomHex(32);
        sessions.put(token, memberId);
        return token;
    }

    /** The member of a session token, or null if the token is null or unknown. */
    public JsonObject memberByToken(String token) {
        if (token == null) {
            return null;
        }
        String id = sessions.get(token);
        return id == null ? null : byId(MEMBERS, id);
    }

    /** The member of a session token; fails with code 401 if there is none. */
    public JsonObject requireMember(String token) {
        if (token == null) {
            throw new ApiException(ApiException.NOT_LOGGED_IN, "请先登录");
        }
        JsonObject m = memberByToken(token);
        if (m == null) {
            throw new ApiException(ApiException.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return m;
    }

    // ---------------------------------------------------------------- SMS codes

    /** Makes a random 6-digit code for the phone and action, replacing any earlier one. */
    public String issueSmsCode(String phone, String action) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(action + "|" + phone, code);
        return code;
    }

    /** Whether code is the last one sent to the phone for the action. */
    public boolean smsCodeMatches(String phone, String action, String code) {
        if (phone == null || action == null || code == null) {
            return false;
        }
        return code.equals(smsCodes.get(action + "|" + phone));
    }

    /** Uses up the code sent to the phone for the action (after a successful check). */
    public void consumeSmsCode(String phone, String action) {
        smsCodes.remove(action + "|" + phone);
    }

    // ---------------------------------------------------------------- helpers

    /** A field as a string: "" if absent or null; arrays/objects as JSON text. */
    public static String str(JsonObject row, String field) {
        if (row == null) {
            return "";
        }
        JsonElement v = row.get(field);
        if (v == null || v.isJsonNull()) {
            return "";
        }
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** The current time as yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String randomHex(int chars) {
        StringBuilder sb = new StringBuilder(chars);
        for (int i = 0; i < chars; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }
}
