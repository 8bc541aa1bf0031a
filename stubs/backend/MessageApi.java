/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * Service messages (api.md §13): serviceMessageIndex, serviceMessageList. Rows live in the
 * "service_messages" table (seed: messages.json): id, member_id, service_message_type ("1"
 * booking order, "2" enquiry order, "3" VIP order), source_value (the order id), title, push_msg,
 * message [{label, text}], message_time, read_status ("0" unread, "1" read). The app sends no
 * mark-read call, so nothing here marks a message read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class MessageApi {

    public static final String TABLE = "service_messages";

    private MessageApi() {
    }

    static void install(BackendServer server) {
        server.seed("messages.json");
        server.route("api/message/serviceMessageIndex", MessageApi::index);
        server.route("api/message/serviceMessageList", MessageApi::list);
    }

    /**
     * Adds an unread service message for the member about one of the member's orders: type "1"
     * booking, "2" enquiry, "3" VIP order; orderId is the id the order detail screen loads. Call
     * it from an order handler (it runs under the store's lock) when an order is created or its
     * status changes, e.g. MessageApi.notify(req.store, Store.str(member, "id"), "2", orderId,
     * "问诊订单已支付", "您的问诊订单已支付，请等待医生接诊").
     */
    public static JsonObject notify(Store store, String memberId, String type, String orderId,
                                    String title, String text) {
        JsonObject line = new JsonObject();
        line.addProperty("label", "详情");
        line.addProperty("text", text);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject m = new JsonObject();
        m.addProperty("member_id", memberId);
        m.addProperty("service_message_type", type);
        m.addProperty("source_value", orderId);
        m.addProperty("title", title);
        m.addProperty("push_msg", text);
        m.add("message", lines);
        m.addProperty("message_time", Store.now());
        m.addProperty("read_status", "0");
        return store.insert(TABLE, m);
    }

    /** The member's messages, newest first. */
    private static List<JsonObject> mine(Req req) {
        List<JsonObject> rows = new ArrayList<>(
                req.store.filterBy(TABLE, "member_id", Store.str(req.member(), "id")));
        rows.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "message_time"))
                .thenComparingLong(r -> Long.parseLong(Store.str(r, "id"))).reversed());
        return rows;
    }

    /** GET serviceMessageIndex -> data: {no_read_num (string), newest_info (newest row or null)}. */
    static Object index(Req req) {
        List<JsonObject> rows = mine(req);
        long unread = rows.stream().filter(r -> !"1".equals(Store.str(r, "read_status"))).count();
        JsonObject out = new JsonObject();
        out.addProperty("no_read_num", String.valueOf(unread));
        out.add("newest_info", rows.isEmpty() ? null : rows.get(0));
        return out;
    }

    /** GET serviceMessageList?pageSize=&page= -> data: {rows, total}. */
    static Object list(Req req) {
        int page;
        int size;
        try {
            page = Integer.parseInt(req.opt("page") == null ? "1" : req.opt("page"));
            size = Integer.parseInt(req.opt("pageSize") == null ? "10" : req.opt("pageSize"));
        } catch (NumberFormatException e) {
            throw ApiException.fail("分页参数错误");
        }
        if (page < 1 || size < 1) {
            throw ApiException.fail("分页参数错误");
        }
        List<JsonObject> rows = mine(req);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("rows", out);
        data.addProperty("total", rows.size());
        return data;
    }
}
