/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * Orders (api.md §7–§9): registered (booking) orders, clinics' VIP service packages and the
 * member's VIP orders with their reserved uses, the member's bills; also the clinic paths they
 * rest on: booking projects (appointmentList) and reserve times (getHospitalReserveTimeList, for
 * VIP reservations and clinic enquiries). Seed data: orders.json.
 *
 * Orders are made from what the app sends and move only as its calls ask: created unpaid
 * (status 1); cancel, rate, reserve a use. No call of the app reports a payment, so nothing here
 * marks an order paid; paid orders and bills come from the seed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class OrderApi {
    private static final String BOOKINGS = "booking_orders", VIPS = "vip_orders", USES = "vip_reserves",
            BILLS = "bills", PRE = "pre_orders";
    private static final String[] BOOKING_TEXT = {"", "待付款", "待医生确认", "待接诊", "已取消", "已完成"};

    private OrderApi() {
    }

    static void install(BackendServer s) {
        s.seed("orders.json");
        s.route("/api/hospital/appointmentList", r -> r.store.filterBy("appointments", "hospital_id", r.opt("hospital_id")));
        s.route("api/hospital/getHospitalReserveTimeList", r -> obj("workList", days(r.store, r.opt("hospital_id"))));
        s.route("api/registered/getRegisteredOrderPayConfig", OrderApi::bookingPayConfig);
        s.route("api/registered/createOrder", OrderApi::createBooking);
        s.route("api/registered_order/getList", r -> page(r, mine(r, BOOKINGS, r.opt("order_status"), r.opt("patient_id"))));
        s.route("api/registered_order/getInfo", r -> view(r.store, own(r, BOOKINGS, r.opt("order_id"))));
        s.route("api/registered_order/cancelOrder", r -> cancel(r, "1", own(r, BOOKINGS, r.opt("order_id")), "1", "2", "3"));
        s.route("api/registered/registeredOrderRepay", r -> pay(r, unpaid(own(r, BOOKINGS, r.opt("order_id")))));
        s.route("api/registered/appraiseDoctor", OrderApi::appraise);
        s.route("/api/registered/getAppraiseInfo", r -> {
            JsonElement a = own(r, BOOKINGS, r.opt("order_id")).get("appraise");
            if (a == null) throw ApiException.fail("该订单暂无评价");
            return a;
        });

        s.route("api/hospital/getHospitalOwnerMemberServiceList", r -> obj("rows", r.store.filterBy("vip_services", "hospital_id", r.opt("hospital_id"))));
        s.route("api/hospital/getHospitalOwnerMemberServiceInfo", r -> obj("projectInfo", service(r.store, r.opt("id")).get("projects")));
        s.route("api/member_service_pay/getServiceOrderPayConfig", r -> payConfig(r, hospital(r.store, r.opt("hospital_id")), "V", null));
        s.route("api/member_service/createOrder", OrderApi::createVip);
        s.route("api/member_service_order/getList", r -> page(r, mine(r, VIPS, r.opt("order_status"), null)));
        s.route("api/member_service_order/getInfo", r -> view(r.store, own(r, VIPS, r.opt("order_id"))));
        s.route("api/member_service_order/cancelMemberOrder", r -> cancel(r, "3", own(r, VIPS, r.opt("order_id")), "1", "2"));
        s.route("api/member_service/memberServiceOrderRepay", r -> pay(r, unpaid(own(r, VIPS, r.opt("order_id")))));
        s.route("api/member_service_order/getMemberServiceReserveOrder", OrderApi::uses);
        s.route("api/member_service_order/reserveProject", OrderApi::reserve);

        s.route("api/member_payment/getPayList", r -> {
            String type = r.str("type");
            if (!type.equals("doing") && !type.equals("done")) throw ApiException.fail("参数错误");
            return page(r, mine(r, BILLS, type.equals("doing") ? "1" : "2", null));
        });
        s.route("api/member_payment/getPayOptions", r -> obj("payTypeList", r.store.table("pay_types")));
        s.route("api/member_payment/payOrder", r -> pay(r, unpaid(own(r, BILLS, r.opt("order_id")))));
    }

    // ------------------------------------------------------------------ bookings

    static Object bookingPayConfig(Req r) {
        JsonObject doctor = doctor(r.store, r.opt("doctor_id"));
        patient(r, r.opt("member_patient_id"));
        JsonObject fee = r.store.findBy("reserve_fees", "dt_id", Store.str(doctor, "dt_id"));
        JsonObject c = payConfig(r, doctor, "R", fee == null ? "0.00" : Store.str(fee, "amount"));
        c.addProperty("reserve_type", "1");
        c.addProperty("reserve_type_text", "预约挂号");
        return c;
    }

    static Object createBooking(Req r) {
        JsonObject m = r.member(), doctor = doctor(r.store, r.opt("doctor_id"));
        JsonObject patient = patient(r, r.opt("member_patient_id"));
        String day = need(r, "reserve_year_day", "请选择预约挂号时间"), pool = need(r, "reserve_poll_id", "请选择预约挂号时间");
        if (!slotOpen(doctor, pool)) throw ApiException.fail("当前时间不可预约");
        List<String> names = new ArrayList<>();
        for (String id : need(r, "appointment_id", "请选择预约项目").split(",")) {
            JsonObject a = r.store.byId("appointments", id.trim());
            if (a == null || !Store.str(a, "hospital_id").equals(Store.str(doctor, "hospital_id")))
                throw ApiException.fail("预约项目不存在");
            names.add(Store.str(a, "title"));
        }
        JsonObject pre = preOrder(r, m, "R");
        String pollInfo = need(r, "reserve_poll_info", "请选择预约挂号时间");
        JsonObject o = new JsonObject();
        o.addProperty("order_no", Store.str(pre, "order_no"));
        o.addProperty("member_id", Store.str(m, "id"));
        o.addProperty("doctor_id", Store.str(doctor, "id"));
        o.addProperty("hospital_id", Store.str(doctor, "hospital_id"));
        o.addProperty("member_patient_id", Store.str(patient, "id"));
        o.add("member_patient_info", patient);
        o.addProperty("reserve_year_day", day);
        o.addProperty("reserve_poll_id", pool);
        o.add("reserve_poll_info", JsonParser.parseString(pollInfo));
        o.addProperty("reserve_type", "1");
        o.addProperty("reserve_type_text", "预约挂号");
        o.addProperty("appointment_id", r.str("appointment_id"));
        o.addProperty("appointment_name", String.join(",", names));
        o.addProperty("appointment_note", need(r, "appointment_note", "请详细描述你的病情"));
        String imgs = r.str("member_upload_img");
        JsonArray urls = new JsonArray();
        for (String u : imgs.split("\\|")) if (!u.isEmpty()) urls.add("http://cdn.clinic.example/" + u);
        o.addProperty("member_upload_img", imgs);
        o.add("member_upload_img_list", urls);
        o.addProperty("pay_amount", Store.str(pre, "amount"));
        o.addProperty("pay_status", "1");
        o.addProperty("order_status", "1");
        o.addProperty("evaluate_status", "1");
        o.addProperty("order_time", r.opt("order_time") == null ? Store.now() : r.opt("order_time"));
        r.store.insert(BOOKINGS, o);
        MessageApi.notify(r.store, Store.str(m, "id"), "1", Store.str(o, "id"), "预约订单已提交", "您的预约挂号订单已提交，请尽快支付");
        return pay(r, o);
    }

    static Object appraise(Req r) {
        JsonObject o = own(r, BOOKINGS, r.opt("order_id"));
        if (!"5".equals(Store.str(o, "order_status"))) throw ApiException.fail("订单未完成，暂不能评价");
        if (o.has("appraise")) throw ApiException.fail("该订单已评价");
        float star;
        try {
            star = Float.parseFloat(r.str("star"));
        } catch (NumberFormatException e) {
            star = 0;
        }
        if (star < 1 || star > 5) throw ApiException.fail("请选择评价星星");
        JsonObject a = obj("content", need(r, "content", "请填写评价内容"));
        a.addProperty("star", star);
        a.addProperty("ctime", Store.now());
        o.add("appraise", a);
        o.addProperty("evaluate_status", "2");
        return Reply.of(null, "评价成功");
    }

    /** Whether the doctor's weekly schedule has the slot and it is bookable. */
    private static boolean slotOpen(JsonObject doctor, String pool) {
        JsonElement sch = doctor.get("schedule");
        if (sch != null && sch.isJsonArray())
            for (JsonElement day : sch.getAsJsonArray())
                for (String half : new String[]{"am", "pm"})
                    if (day.getAsJsonObject().has(half))
                        for (JsonElement t : day.getAsJsonObject().getAsJsonArray(half))
                            if (pool.equals(Store.str(t.getAsJsonObject(), "poolId")))
                                return "1".equals(Store.str(t.getAsJsonObject(), "enable"));
        return false;
    }

    // ------------------------------------------------------------------ VIP

    static Object createVip(Req r) {
        JsonObject m = r.member(), h = hospital(r.store, r.opt("hospital_id")), svc = service(r.store, r.opt("hospital_service_id"));
        if (!Store.str(svc, "hospital_id").equals(Store.str(h, "id"))) throw ApiException.fail("套餐不存在");
        JsonObject pre = preOrder(r, m, "V");
        JsonObject o = new JsonObject();
        o.addProperty("order_no", Store.str(pre, "order_no"));
        o.addProperty("member_id", Store.str(m, "id"));
        o.addProperty("hospital_id", Store.str(h, "id"));
        o.addProperty("service_id", Store.str(svc, "id"));
        o.addProperty("order_status", "1");
        o.addProperty("order_time", r.opt("order_time") == null ? Store.now() : r.opt("order_time"));
        o.addProperty("pay_amount", Store.str(svc, "amount"));
        JsonArray projects = svc.getAsJsonArray("projects").deepCopy();
        for (JsonElement p : projects) p.getAsJsonObject().addProperty("service_used_count", 0);
        o.add("service_project_info", projects);
        r.store.insert(VIPS, o);
        MessageApi.notify(r.store, Store.str(m, "id"), "3", Store.str(o, "id"), "会员服务订单已提交", "您的会员服务订单已提交，请尽快支付");
        return pay(r, o);
    }

    static Object uses(Req r) {
        String no = need(r, "service_order_no", "订单不存在");
        JsonArray rows = new JsonArray();
        for (JsonObject u : r.store.filterBy(USES, "service_order_no", no)) {
            if (!Store.str(u, "member_id").equals(Store.str(r.member(), "id"))) continue;
            JsonObject v = u.deepCopy();
            JsonObject p = project(r.store.findBy(VIPS, "order_no", no), Store.str(u, "project_id")).deepCopy();
            p.add("service_used_count", u.get("use_no"));
            v.add("project_info", p);
            rows.add(v);
        }
        return obj("rows", rows);
    }

    static Object reserve(Req r) {
        JsonObject m = r.member(), o = r.store.findBy(VIPS, "order_no", r.opt("service_order_no"));
        if (o == null || !Store.str(o, "member_id").equals(Store.str(m, "id"))) throw ApiException.fail("订单不存在");
        String st = Store.str(o, "order_status");
        if (!st.equals("2") && !st.equals("3")) throw ApiException.fail("当前订单不可预约使用");
        String day = need(r, "reserve_year_day", "请选择预约时间"), pool = need(r, "reserve_poll_id", "请选择预约时间");
        JsonObject slot = null;
        for (JsonElement d : days(r.store, Store.str(o, "hospital_id")))
            if (day.equals(Store.str(d.getAsJsonObject(), "year_day")))
                for (JsonElement t : d.getAsJsonObject().getAsJsonArray("work_time"))
                    if (pool.equals(Store.str(t.getAsJsonObject(), "poolId"))) slot = t.getAsJsonObject();
        if (slot == null || !"1".equals(Store.str(slot, "enable"))) throw ApiException.fail("当前时间不可预约");
        JsonObject patient = patient(r, r.opt("member_patient_id"));
        JsonObject p = project(o, need(r, "project_id", "请选择预约项目"));
        int used = p.get("service_used_count").getAsInt() + 1;
        if (used > p.get("service_count").getAsInt()) throw ApiException.fail("项目已没有可使用次数");
        p.addProperty("service_used_count", used);
        boolean left = false;
        for (JsonElement e : o.getAsJsonArray("service_project_info"))
            left |= e.getAsJsonObject().get("service_used_count").getAsInt() < e.getAsJsonObject().get("service_count").getAsInt();
        o.addProperty("order_status", left ? "3" : "5");
        JsonObject u = obj("service_order_no", Store.str(o, "order_no"));
        u.addProperty("member_id", Store.str(m, "id"));
        u.addProperty("project_id", Store.str(p, "project_id"));
        u.addProperty("use_no", used);
        u.addProperty("reserve_year_day", day);
        u.addProperty("reserve_poll_id", pool);
        u.add("reserve_poll_info", slot);
        u.add("member_patient_info", patient);
        r.store.insert(USES, u);
        return Reply.of(null, "预约成功");
    }

    private static JsonObject project(JsonObject order, String projectId) {
        for (JsonElement e : order.getAsJsonArray("service_project_info"))
            if (projectId.equals(Store.str(e.getAsJsonObject(), "project_id"))) return e.getAsJsonObject();
        throw ApiException.fail("预约项目不存在");
    }

    private static JsonObject service(Store s, String id) {
        JsonObject svc = s.byId("vip_services", id);
        if (svc == null) throw ApiException.fail("套餐不存在");
        return svc;
    }

    // ------------------------------------------------------------------ shared

    /** The next 7 days (from tomorrow) with the clinic's slots; poolId = hospital id + "-" + slot index. */
    static JsonArray days(Store s, String hospitalId) {
        hospital(s, hospitalId);
        JsonObject t = s.findBy("clinic_times", "hospital_id", hospitalId);
        JsonArray out = new JsonArray();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            JsonObject d = obj("year_day", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            d.addProperty("month_day", new SimpleDateFormat("MM-dd").format(c.getTime()));
            d.addProperty("day_week_label", "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1));
            JsonArray slots = t == null ? new JsonArray() : t.getAsJsonArray("slots").deepCopy();
            boolean open = false;
            for (int k = 0; k < slots.size(); k++) {
                slots.get(k).getAsJsonObject().addProperty("poolId", hospitalId + "-" + k);
                open |= slots.get(k).getAsJsonObject().get("enable").getAsInt() == 1;
            }
            d.addProperty("work_time_status", open ? "1" : "2");
            d.addProperty("work_time_status_text", open ? "可预约" : "约满");
            d.add("work_time", slots);
            out.add(d);
        }
        return out;
    }

    /** PAY_CONFIG with a fresh pre-order number kept for the member until an order uses it. */
    private static JsonObject payConfig(Req r, JsonObject target, String kind, String amount) {
        JsonObject pre = obj("order_no", kind + new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                + r.store.nextId(PRE));
        pre.addProperty("member_id", Store.str(r.member(), "id"));
        pre.addProperty("kind", kind);
        pre.addProperty("amount", amount);
        r.store.insert(PRE, pre);
        JsonObject c = obj("preOrderNo", Store.str(pre, "order_no"));
        c.addProperty("amount", amount);
        c.add("payTypeList", BackendServer.GSON.toJsonTree(r.store.table("pay_types")));
        return c;
    }

    private static JsonObject preOrder(Req r, JsonObject m, String kind) {
        JsonObject pre = r.store.findBy(PRE, "order_no", r.opt("order_no"));
        if (pre == null || !kind.equals(Store.str(pre, "kind")) || !Store.str(pre, "member_id").equals(Store.str(m, "id")))
            throw ApiException.fail("订单号无效，请重新下单");
        String type = r.str("pay_type");
        if (!type.equals("1") && !type.equals("2")) throw ApiException.fail("请选择支付方式");
        r.store.table(PRE).remove(pre);
        return pre;
    }

    /** PAY_RESULT for the pay type asked: Alipay's order string or WeChat's app-pay parameters. */
    private static JsonObject pay(Req r, JsonObject order) {
        String type = r.str("pay_type"), no = Store.str(order, "order_no");
        String amount = order.has("real_pay_amount") ? Store.str(order, "real_pay_amount") : Store.str(order, "pay_amount");
        if (!type.equals("1") && !type.equals("2")) throw ApiException.fail("请选择支付方式");
        order.addProperty("pay_type", type);
        JsonObject out = obj("order_id", Store.str(order, "id"));
        if (type.equals("2")) {
            // A real Alipay app-pay order string is signed by the merchant and carries the app and
            // order details; this one holds only out_trade_no and total_amount, with no signature.
            out.add("alipay", obj("pay_str", "out_trade_no=" + no + "&total_amount=" + amount));
        } else {
            // With WeChat Pay, prepayid comes back from WeChat's order call and sign is computed
            // over the parameters with the merchant's key. Here prepayid is "wx" plus the order
            // number, and sign is the upper-case hex of the Java hashCode of the order number
            // joined with the pay type.
            JsonObject p = obj("appid", "YOUR_WECHAT_APP_ID");
            p.addProperty("partnerid", "1900000001");
            p.addProperty("prepayid", "wx" + no);
            p.addProperty("noncestr", Integer.toHexString((no + amount).hashCode()));
            p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.addProperty("sign", Integer.toHexString((no + type).hashCode()).toUpperCase());
            out.add("wechat", obj("pay_raw_params", p));
        }
        return out;
    }

    private static Object cancel(Req r, String type, JsonObject o, String... from) {
        if (!java.util.Arrays.asList(from).contains(Store.str(o, "order_status")))
            throw ApiException.fail("当前订单状态不可取消");
        o.addProperty("order_status", "4");
        o.addProperty("cancel_time", Store.now());
        o.addProperty("refund_money", "2".equals(Store.str(o, "pay_status")) ? Store.str(o, "pay_amount") : "0.00");
        MessageApi.notify(r.store, Store.str(o, "member_id"), type, Store.str(o, "id"), "订单已取消", "您的订单 " + Store.str(o, "order_no") + " 已取消");
        return Reply.of(null, "订单取消成功");
    }

    private static JsonObject unpaid(JsonObject o) {
        if (!"1".equals(Store.str(o, "order_status"))) throw ApiException.fail("该订单无需支付");
        return o;
    }

    /** The member's rows of a table, newest first, by status and patient when given. */
    private static List<JsonObject> mine(Req r, String table, String status, String patientId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.store.filterBy(table, "member_id", Store.str(r.member(), "id")))
            if ((status == null || status.equals(Store.str(o, "order_status")))
                    && (patientId == null || patientId.equals(Store.str(o.getAsJsonObject("member_patient_info"), "id"))))
                out.add(0, view(r.store, o));
        return out;
    }

    static JsonObject page(Req r, List<JsonObject> rows) {
        int size = Math.max(1, Integer.parseInt(r.opt("pageSize") == null ? "10" : r.opt("pageSize")));
        int from = Math.max(0, (Integer.parseInt(r.opt("page") == null ? "1" : r.opt("page")) - 1) * size);
        JsonObject out = obj("total", String.valueOf(rows.size()));
        out.add("rows", BackendServer.GSON.toJsonTree(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        return out;
    }

    /** An order or bill as the beans read it: the stored row with its doctor, clinic, package and status text. */
    private static JsonObject view(Store s, JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonObject d = s.byId("doctors", Store.str(o, "doctor_id")), h = s.byId("hospitals", Store.str(o, "hospital_id"));
        if (d != null) {
            JsonObject di = new JsonObject();
            for (String f : new String[]{"id", "real_name", "avatar_url", "dt_title", "dp_title", "hospital_title", "hospital_id"})
                di.addProperty(f, Store.str(d, f));
            v.add("doctor_info", di);
        }
        if (h != null) {
            JsonObject hi = new JsonObject();
            for (String f : new String[]{"id", "title", "logo_url", "hc_name", "address"}) hi.addProperty(f, Store.str(h, f));
            v.add("hospital_info", hi);
        }
        if (o.has("service_id")) v.add("service_info", s.byId("vip_services", Store.str(o, "service_id")));
        if (o.has("doctor_id") && !o.has("plan_title"))
            v.addProperty("order_status_text", BOOKING_TEXT[Integer.parseInt(Store.str(o, "order_status"))]);
        return v;
    }

    private static JsonObject own(Req r, String table, String id) {
        JsonObject o = r.store.byId(table, id);
        if (o == null || !Store.str(o, "member_id").equals(Store.str(r.member(), "id"))) throw ApiException.fail("订单不存在");
        return o;
    }

    private static JsonObject doctor(Store s, String id) {
        JsonObject d = s.byId("doctors", id);
        if (d == null) throw ApiException.fail("医生信息错误，请重试");
        return d;
    }

    private static JsonObject hospital(Store s, String id) {
        JsonObject h = s.byId("hospitals", id);
        if (h == null) throw ApiException.fail("诊所不存在");
        return h;
    }

    /**
     * The member's patient as orders keep it: from the patients area's table when it has the id,
     * else as this area's own rows name the seed member's patients.
     */
    private static JsonObject patient(Req r, String id) {
        if (id == null) throw ApiException.fail("请选择患者");
        JsonObject p = r.store.byId("patients", id);
        if (p == null) {
            for (String t : new String[]{BILLS, BOOKINGS, USES})
                for (JsonObject o : r.store.filterBy(t, "member_id", Store.str(r.member(), "id")))
                    if (id.equals(Store.str(o.getAsJsonObject("member_patient_info"), "id"))) p = o.getAsJsonObject("member_patient_info");
        } else if (!Store.str(p, "member_id").equals(Store.str(r.member(), "id"))) {
            p = null;
        }
        if (p == null) throw ApiException.fail("就诊患者不存在");
        JsonObject out = new JsonObject();
        for (String f : new String[]{"id", "real_name", "sex"}) out.addProperty(f, Store.str(p, f));
        out.addProperty("sex_label", "1".equals(Store.str(p, "sex")) ? "男" : "女");
        return out;
    }

    private static String need(Req r, String name, String message) {
        String v = r.opt(name);
        if (v == null) throw ApiException.fail(message);
        return v;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : BackendServer.GSON.toJsonTree(value));
        return o;
    }
}
