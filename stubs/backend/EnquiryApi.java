/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * Online enquiry orders (api.md §6): pay config, create, list, info, cancel, repay, note edit,
 * refund reasons and refund, appraise (read back by AccountApi's getAppraiseInfo); the clinic's
 * enquiry times come from OrderApi's getHospitalReserveTimeList. Seed data: enquiries.json (refund_reasons, enquiry_orders, appraises). An
 * order is made unpaid (status 1) and moves only as the app's calls ask: cancel -> 4, refund
 * applied -> 6, rated -> evaluate_status "1". No payment gateway reaches this server, so
 * pay_status stays as it is.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class EnquiryApi {

    static final String ORDERS = "enquiry_orders";
    /** Prefix of the full url of an uploaded or seeded image (ImageBean strips it again). */
    static final String CDN = "http://cdn.clinic.example/";
    private static final String[] TYPES = {"", "图文问诊", "语音问诊", "视频问诊"};
    private static final String[] STATUS = {"", "待支付", "待问诊", "问诊中", "已取消", "已完成", "退款"};
    private static int preOrders;

    private EnquiryApi() {
    }

    static void install(BackendServer server) {
        server.seed("enquiries.json");
        server.route("api/enquiry_pay/getEnquiryOrderPayConfig", EnquiryApi::payConfig);
        server.route("api/enquiry/createOrder", EnquiryApi::create);
        server.route("api/enquiry_order/getEnquiryOrderList", EnquiryApi::list);
        server.route("api/enquiry_order/getEnquiryOrderInfo", req -> view(req, order(req)));
        server.route("api/enquiry_order/cancelEnquiryOrder", EnquiryApi::cancel);
        server.route("api/enquiry/enquiryOrderRepay", EnquiryApi::repay);
        server.route("api/enquiry/editEnquiryNote", EnquiryApi::editNote);
        server.route("/index/common/refundReason", req -> req.store.table("refund_reasons"));
        server.route("api/enquiry_order/applyEnquiryOrderRefund", EnquiryApi::refund);
        server.route("api/enquiry_order/appraiseDoctor", EnquiryApi::appraise);
    }

    /** GET ?enquiryType=&enquiryTarget= -> a fresh order number and the pay types. */
    static Object payConfig(Req req) {
        req.member();
        String type = type(req.opt("enquiryType"));
        if (!"1".equals(req.opt("enquiryTarget")) && !"2".equals(req.opt("enquiryTarget"))) {
            throw ApiException.fail("问诊对象错误");
        }
        JsonObject no = new JsonObject();
        no.addProperty("order_no", String.format("EQ%d%04d", System.currentTimeMillis() / 1000, ++preOrders));
        req.store.table("enquiry_order_nos").add(no);
        JsonObject out = new JsonObject();
        out.addProperty("preOrderNo", Store.str(no, "order_no"));
        out.addProperty("reserve_type", type);
        out.addProperty("reserve_type_text", TYPES[Integer.parseInt(type)]);
        JsonArray pays = new JsonArray();
        pays.add(payType("1", "微信支付"));
        pays.add(payType("2", "支付宝支付"));
        out.add("payTypeList", pays);
        return out;
    }

    /** POST createOrder (api.md §6): an unpaid order of the doctor's or clinic's enquiry fee. */
    static Object create(Req req) {
        JsonObject m = req.member();
        String no = req.opt("order_no");
        if (no == null || req.store.findBy("enquiry_order_nos", "order_no", no) == null) {
            throw ApiException.fail("订单号无效，请重新下单");
        }
        if (req.store.findBy(ORDERS, "order_no", no) != null) {
            throw ApiException.fail("订单已提交，请勿重复下单");
        }
        String target = req.str("enquiry_target");
        JsonObject owner = "1".equals(target) ? req.store.byId("doctors", req.opt("doctor_id"))
                : "2".equals(target) ? req.store.byId("hospitals", req.opt("hospital_id")) : null;
        if (owner == null) {
            throw ApiException.fail("1".equals(target) ? "医生不存在" : "医院不存在");
        }
        String type = type(req.opt("enquiry_type"));
        JsonObject fee = null;
        for (JsonElement e : owner.getAsJsonArray("1".equals(target) ? "enquiry_list" : "enquiry_type")) {
            JsonObject enq = e.getAsJsonObject();
            if (Store.str(enq, "id").equals(req.str("enquiry_type_id")) && type.equals(Store.str(enq, "enquiry_type"))) {
                fee = enq;
            }
        }
        if (fee == null) {
            throw ApiException.fail("问诊服务不存在");
        }
        if (req.opt("member_patient_id") == null) {
            throw ApiException.fail("请选择患者");
        }
        if (!"1".equals(type) && req.opt("accept_enquiry_time") == null) {
            throw ApiException.fail("请选择就诊时间");
        }
        if ("1".equals(target) && req.opt("member_choose_skilled") == null) {
            throw ApiException.fail("请选择你的症状类型");
        }
        if (req.opt("member_note") == null) {
            throw ApiException.fail("请详细描述你的病情");
        }
        String pay = payTypeOf(req);
        JsonObject o = new JsonObject();
        o.addProperty("order_no", no);
        o.addProperty("member_id", Store.str(m, "id"));
        o.addProperty("member_patient_id", req.opt("member_patient_id"));
        o.addProperty("enquiry_target", target);
        o.addProperty("doctor_id", "1".equals(target) ? Store.str(owner, "id") : "");
        o.addProperty("hospital_id", "1".equals(target) ? Store.str(owner, "hospital_id") : Store.str(owner, "id"));
        o.addProperty("enquiry_type", type);
        o.addProperty("enquiry_type_id", Store.str(fee, "id"));
        o.addProperty("pay_amount", Store.str(fee, "fee"));
        o.addProperty("pay_type", pay);
        for (String f : new String[]{"accept_enquiry_time", "member_choose_skilled", "member_note", "member_upload_img", "order_time"}) {
            o.addProperty(f, req.str(f));
        }
        o.addProperty("order_status", "1");
        o.addProperty("pay_status", "1");
        o.addProperty("evaluate_status", "0");
        o.addProperty("ctime", Store.now());
        req.store.insert(ORDERS, o);
        notice(req, o, "问诊订单已提交", "您的问诊订单已提交，请尽快支付");
        return payReply(o, pay);
    }

    /** GET ?pageSize=&page=&enquiry_type=&member_patient_id=&order_status= ("" = all), newest first. */
    static Object list(Req req) {
        String member = Store.str(req.member(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : req.store.table(ORDERS)) {
            if (member.equals(Store.str(o, "member_id")) && matches(req, o, "enquiry_type")
                    && matches(req, o, "member_patient_id") && matches(req, o, "order_status")) {
                rows.add(0, o);
            }
        }
        int size = number(req.opt("pageSize"), 10);
        int from = (number(req.opt("page"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < rows.size() && i < from + size; i++) {
            page.add(view(req, rows.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("rows", page);
        out.addProperty("total", rows.size());
        return out;
    }

    /** GET ?order_id=: an unpaid (1) or paid, not yet started (2) order becomes cancelled (4). */
    static Object cancel(Req req) {
        JsonObject o = order(req);
        if (!status(o, "1", "2")) {
            throw ApiException.fail("当前订单不可取消");
        }
        o.addProperty("order_status", "4");
        o.addProperty("cancel_time", Store.now());
        notice(req, o, "订单已取消", "您的问诊订单已取消");
        return Reply.of(null, "订单取消成功");
    }

    /** GET ?pay_type=&order_id=&order_time=: new pay parameters for an unpaid order. */
    static Object repay(Req req) {
        JsonObject o = order(req);
        if (!status(o, "1")) {
            throw ApiException.fail("当前订单不需要支付");
        }
        String pay = payTypeOf(req);
        o.addProperty("pay_type", pay);
        return payReply(o, pay);
    }

    /** POST {order_id, member_choose_skilled, member_note, member_upload_img}. */
    static Object editNote(Req req) {
        JsonObject o = order(req);
        if (status(o, "4", "5", "6")) {
            throw ApiException.fail("当前订单不可修改病情");
        }
        if (req.opt("member_note") == null) {
            throw ApiException.fail("请详细描述你的病情");
        }
        for (String f : new String[]{"member_choose_skilled", "member_note", "member_upload_img"}) {
            o.addProperty(f, req.str(f));
        }
        return Reply.of(null, "保存成功");
    }

    /** POST {order_id, refund_reason (id), reason_desc, reason_img}: order in consultation (3) or refund refused. */
    static Object refund(Req req) {
        JsonObject o = order(req);
        if (!status(o, "3") && !(status(o, "6") && "4".equals(Store.str(o, "refund_status")))) {
            throw ApiException.fail("当前订单不可申请退款");
        }
        JsonObject reason = req.store.byId("refund_reasons", req.opt("refund_reason"));
        if (reason == null) {
            throw ApiException.fail("请选择退款原因");
        }
        if (req.opt("reason_desc") == null) {
            throw ApiException.fail("请输入退款原因");
        }
        o.addProperty("order_status", "6");
        o.addProperty("refund_status", "1");
        o.addProperty("refund_status_text", "退款审核中");
        o.addProperty("refund_money", Store.str(o, "pay_amount"));
        o.addProperty("refund_apply_time", Store.now());
        o.addProperty("refund_apply_reason", Store.str(reason, "title"));
        o.addProperty("refund_apply_reason_desc", req.str("reason_desc"));
        o.addProperty("refund_apply_reason_img", req.str("reason_img"));
        notice(req, o, "退款申请已提交", "您的问诊订单退款申请已提交，请等待审核");
        return Reply.of(null, "申请退款成功");
    }

    /**
     * POST {order_id, star, content}: once, for a finished order (5). The rating goes to the
     * "appraises" table, which getAppraiseInfo and getAppraiseList (AccountApi) read.
     */
    static Object appraise(Req req) {
        JsonObject o = order(req);
        if (!status(o, "5")) {
            throw ApiException.fail("问诊完成后才能评价");
        }
        if ("1".equals(Store.str(o, "evaluate_status"))) {
            throw ApiException.fail("订单已评价");
        }
        double star;
        try {
            star = Double.parseDouble(req.str("star"));
        } catch (NumberFormatException e) {
            star = 0;
        }
        if (star < 1 || star > 5) {
            throw ApiException.fail("请选择评价星星");
        }
        if (req.opt("content") == null) {
            throw ApiException.fail("请填写评价内容");
        }
        JsonObject a = new JsonObject();
        a.addProperty("member_id", Store.str(o, "member_id"));
        a.addProperty("order_id", Store.str(o, "id"));
        a.addProperty("doctor_id", Store.str(o, "doctor_id"));
        a.addProperty("star", star);
        a.addProperty("content", req.str("content"));
        a.addProperty("ctime", Store.now());
        JsonObject v = view(req, o);
        a.add("doctor_info", v.get("doctor_info").isJsonNull() ? clinicAsDoctor(v) : v.get("doctor_info"));
        req.store.insert("appraises", a);
        o.addProperty("evaluate_status", "1");
        o.addProperty("evaluate_time", Store.now());
        return Reply.of(null, "评价成功");
    }

    // ---------------------------------------------------------------- helpers

    /** A service message to the order's member about it (type "2": an enquiry order). */
    private static void notice(Req req, JsonObject o, String title, String text) {
        MessageApi.notify(req.store, Store.str(o, "member_id"), "2", Store.str(o, "id"), title, text);
    }

    /** The member's order named by order_id; fails if there is none. */
    private static JsonObject order(Req req) {
        JsonObject o = req.store.byId(ORDERS, req.opt("order_id"));
        if (o == null || !Store.str(o, "member_id").equals(Store.str(req.member(), "id"))) {
            throw ApiException.fail("订单不存在");
        }
        return o;
    }

    /**
     * The order as AskBean reads it (ASK_DETAIL): nested doctor, clinic and patient infos, the IM
     * infos when the order has a doctor, and refund_money 0.00 when nothing was refunded.
     */
    static JsonObject view(Req req, JsonObject o) {
        Store store = req.store;
        JsonObject v = o.deepCopy();
        JsonObject doctor = store.byId("doctors", Store.str(o, "doctor_id"));
        JsonObject clinic = store.byId("hospitals", Store.str(o, "hospital_id"));
        v.add("doctor_info", pick(doctor, "id", "avatar_url", "real_name", "dt_title", "dp_title",
                "hospital_title", "d_skilled_tags", "d_skilled_ids"));
        v.add("hospital_info", pick(clinic, "id", "logo_url", "title", "hc_name", "address"));
        if (!o.has("member_patient_info")) {
            JsonObject p = store.byId("patients", Store.str(o, "member_patient_id"));
            v.add("member_patient_info", pick(p == null ? null : PatientApi.view(req, p), "id", "real_name", "sex", "sex_label", "age"));
        }
        v.addProperty("member_realname", v.get("member_patient_info").isJsonNull() ? ""
                : Store.str(v.getAsJsonObject("member_patient_info"), "real_name"));
        v.addProperty("doctor_name", Store.str(doctor, "real_name"));
        if (doctor != null) {
            JsonObject im = new JsonObject();
            im.addProperty("doctor_id", Store.str(o, "doctor_id"));
            im.addProperty("doctor_phone", Store.str(doctor, "phone"));
            im.addProperty("member_id", Store.str(o, "member_id"));
            im.addProperty("member_phone", Store.str(store.byId(Store.MEMBERS, Store.str(o, "member_id")), "phone"));
            v.add("im_info", im);
        }
        if (!o.has("refund_money")) {
            v.addProperty("refund_money", "0.00");
        }
        int type = Integer.parseInt(Store.str(o, "enquiry_type"));
        v.addProperty("enquiry_type_text", TYPES[type]);
        v.addProperty("enquiry_target_text", "1".equals(Store.str(o, "enquiry_target")) ? "医生" : "诊所");
        v.addProperty("order_status_text", STATUS[Integer.parseInt(Store.str(o, "order_status"))]);
        v.addProperty("pay_status_text", "2".equals(Store.str(o, "pay_status")) ? "已支付" : "未支付");
        v.add("member_upload_img_list", urls(req, Store.str(o, "member_upload_img")));
        v.add("refund_apply_reason_img_url", urls(req, Store.str(o, "refund_apply_reason_img")));
        return v;
    }

    private static JsonElement pick(JsonObject row, String... fields) {
        if (row == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        JsonObject out = new JsonObject();
        for (String f : fields) {
            out.addProperty(f, Store.str(row, f));
        }
        return out;
    }

    /** "a|b" of relative urls -> their full urls (uploads are served by this server). */
    private static JsonArray urls(Req req, String joined) {
        JsonArray out = new JsonArray();
        for (String u : joined.split("\\|")) {
            if (!u.isEmpty()) {
                out.add((u.startsWith("uploads/") ? "http://" + req.headers.getFirst("Host") + "/" : CDN) + u);
            }
        }
        return out;
    }

    /** A clinic order's rating shows the clinic where a doctor would be. */
    private static JsonObject clinicAsDoctor(JsonObject v) {
        JsonObject c = v.getAsJsonObject("hospital_info");
        JsonObject d = new JsonObject();
        d.addProperty("id", "");
        d.addProperty("real_name", Store.str(c, "title"));
        d.addProperty("avatar_url", Store.str(c, "logo_url"));
        d.addProperty("hospital_title", Store.str(c, "title"));
        return d;
    }

    private static JsonObject payReply(JsonObject o, String pay) {
        String no = Store.str(o, "order_no");
        String amount = Store.str(o, "pay_amount");
        JsonObject out = new JsonObject();
        out.addProperty("order_id", Store.str(o, "id"));
        JsonObject wechat = null;
        JsonObject alipay = null;
        if ("1".equals(pay)) {
            JsonObject p = new JsonObject();
            p.addProperty("appid", "YOUR_WECHAT_APP_ID");
            p.addProperty("partnerid", "1900000109");
            p.addProperty("prepayid", "wx" + no);
            p.addProperty("noncestr", Integer.toHexString((no + amount).hashCode()));
            p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is the hex hash code of the other fields. WeChat Pay instead signs
            // with an MD5 or HMAC-SHA256 digest of the sorted parameters together with the
            // merchant key.
            p.addProperty("sign", Integer.toHexString(p.toString().hashCode()).toUpperCase());
            wechat = new JsonObject();
            wechat.add("pay_raw_params", p);
        } else {
            alipay = new JsonObject();
            // pay_str carries only biz_content, with no app_id, method or sign. An Alipay order
            // string passed to the Alipay SDK carries those fields and is signed.
            alipay.addProperty("pay_str", "biz_content={\"out_trade_no\":\"" + no + "\",\"total_amount\":\""
                    + amount + "\",\"subject\":\"" + TYPES[Integer.parseInt(Store.str(o, "enquiry_type"))] + "\"}");
        }
        out.add("wechat", wechat);
        out.add("alipay", alipay);
        return out;
    }

    private static JsonObject payType(String id, String label) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("label", label);
        return t;
    }

    private static String payTypeOf(Req req) {
        String pay = req.opt("pay_type");
        if (!"1".equals(pay) && !"2".equals(pay)) {
            throw ApiException.fail("请选择支付方式");
        }
        return pay;
    }

    private static String type(String type) {
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            throw ApiException.fail("问诊类型错误");
        }
        return type;
    }

    private static boolean status(JsonObject o, String... any) {
        for (String s : any) {
            if (s.equals(Store.str(o, "order_status"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(Req req, JsonObject o, String field) {
        String want = req.opt(field);
        return want == null || want.equals(Store.str(o, field));
    }

    private static int number(String s, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
