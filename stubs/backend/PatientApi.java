/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * Patients and dental records (api.md §10, §11). Seed data in patients.json: the patient form's
 * options ("patient_options", rows {kind, id, label}), the 32 teeth ("teeth") and their item kinds
 * ("tooth_items"), and the patients of the seed member with the case histories, treatment plans
 * and tooth records that clinics' doctors wrote. Patients belong to the member of the Auth-Token;
 * the app only adds and edits patients.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PatientApi {
    private static final String PATIENTS = "patients", OPTIONS = "patient_options", CASES = "case_histories",
            PLANS = "treatment_plans", TEETH = "teeth", RECORDS = "tooth_records";
    /** Single-choice option kinds; each is stored on a patient by id and shown as kind + "_label". */
    private static final String[] KINDS = {"member_relation", "blood_type", "is_marry", "is_ready_pregnant", "allergy_history"};
    /** Disease-history answers: check_value "1" is 有, "2" is 无. */
    private static final String[] ANSWERS = {"有", "无"};

    private PatientApi() {
    }

    static void install(BackendServer server) {
        server.seed("patients.json");
        server.route("api/member/getPatientConfig", PatientApi::config);
        server.route("api/member/saveMemberPatient", PatientApi::save);
        server.route("api/member/getMemberPatientList", r -> page(r, views(r, r.store.filterBy(PATIENTS, "member_id", Store.str(r.member(), "id"))), false));
        server.route("api/member/getMemberPatientInfo", r -> view(r, patient(r, r.opt("id"))));
        server.route("api/member/getPatientHealthHistory", PatientApi::history);
        server.route("api/member/getMemberPatientTreatmentPlanList", PatientApi::plans);
        server.route("api/member/getMemberPatientTreatmentPlanProjectInfo", PatientApi::plan);
        server.route("/index/index/toothList", PatientApi::teeth);
        server.route("/index/index/toothItemList", r -> r.store.table("tooth_items"));
        server.route("api/tooth/toothList", PatientApi::toothRecords);
        server.route("api/tooth/selectOneTooth", PatientApi::oneTooth);
    }

    /** GET getPatientConfig: the option lists of the patient form. */
    static Object config(Req r) {
        JsonObject data = new JsonObject();
        data.add("sex", JsonParser.parseString("[{\"id\":\"1\",\"label\":\"男\"},{\"id\":\"2\",\"label\":\"女\"}]"));
        for (String kind : KINDS) {
            data.add(kind, options(r, kind));
        }
        JsonArray diseases = options(r, "disease_history");
        for (JsonElement d : diseases) {
            JsonArray answers = new JsonArray();
            for (int i = 0; i < ANSWERS.length; i++) {
                JsonObject a = new JsonObject();
                a.addProperty("label", ANSWERS[i]);
                a.addProperty("value", String.valueOf(i + 1));
                answers.add(a);
            }
            d.getAsJsonObject().add("options", answers);
        }
        data.add("disease_history", diseases);
        return data;
    }

    /** POST saveMemberPatient: adds a patient (no id) or edits one of the member's own. */
    static Object save(Req r) {
        JsonObject member = r.member();
        String id = r.opt("id");
        JsonObject p = id == null ? new JsonObject() : patient(r, id);
        String name = r.opt("real_name"), sex = r.str("sex"), birthday = r.str("birthday"), idcard = r.str("idcard");
        if (name == null) {
            throw ApiException.fail("请填写姓名");
        }
        if (!sex.matches("[12]")) {
            throw ApiException.fail("请选择性别");
        }
        try {
            if (LocalDate.parse(birthday).isAfter(LocalDate.now())) {
                throw ApiException.fail("出生日期不能晚于今天");
            }
        } catch (java.time.DateTimeException e) {
            throw ApiException.fail("请选择出生日期");
        }
        if (!idcard.matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw ApiException.fail("请填写正确的身份证号");
        }
        for (String f : new String[]{"height", "weight"}) {
            if (!r.str(f).matches("(\\d+(\\.\\d+)?)?")) {
                throw ApiException.fail(f.equals("height") ? "身高格式错误" : "体重格式错误");
            }
            p.addProperty(f, r.str(f));
        }
        for (String kind : KINDS) {
            String v = r.opt(kind);
            boolean required = kind.equals("member_relation") || kind.equals("allergy_history");
            if ((v == null && required) || (v != null && label(r, kind, v) == null)) {
                throw ApiException.fail(kind.equals("member_relation") ? "请选择患者关系"
                        : kind.equals("allergy_history") ? "请选择药物过敏史" : "选项不存在");
            }
            p.addProperty(kind, v == null ? "" : v);
        }
        JsonArray diseases = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(r.str("disease_history_ids")).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject(), kept = new JsonObject();
                if (label(r, "disease_history", Store.str(d, "id")) == null || !Store.str(d, "check_value").matches("[12]")) {
                    throw new IllegalStateException();
                }
                kept.addProperty("id", Store.str(d, "id"));
                kept.addProperty("check_value", Store.str(d, "check_value"));
                diseases.add(kept);
            }
        } catch (RuntimeException e) {
            throw ApiException.fail("请选择疾病史");
        }
        p.addProperty("real_name", name);
        p.addProperty("sex", sex);
        p.addProperty("birthday", birthday);
        p.addProperty("idcard", idcard);
        p.add("disease_history_ids", diseases);
        p.addProperty("utime", Store.now());
        if (id == null) {
            p.addProperty("member_id", Store.str(member, "id"));
            p.addProperty("ctime", Store.now());
            r.store.insert(PATIENTS, p);
        }
        return Reply.of(null, id == null ? "添加成功" : "保存成功");
    }

    /** GET getPatientHealthHistory?patient_id=: the patient's case histories, newest first. */
    static Object history(Req r) {
        JsonObject p = patient(r, r.opt("patient_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newest(r.store.filterBy(CASES, "member_patient_id", Store.str(p, "id")), "create_time")) {
            JsonObject o = c.deepCopy(), plan = o.getAsJsonObject("plan_info");
            o.add("hospital_info", titled("title", Store.str(c, "hospital_name")));
            if (plan != null) {
                JsonArray imgs = new JsonArray();
                for (String img : Store.str(plan, "img").split("\\|")) {
                    if (!img.isEmpty()) {
                        imgs.add(url(r, img));
                    }
                }
                plan.add("img_list", imgs);
            }
            rows.add(o);
        }
        return page(r, rows, false);
    }

    /** GET getMemberPatientTreatmentPlanList?patient_id=&plan_status=2|3&page=&pageSize=. */
    static Object plans(Req r) {
        JsonObject p = patient(r, r.opt("patient_id"));
        String status = r.str("plan_status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject plan : newest(r.store.filterBy(PLANS, "member_patient_id", Store.str(p, "id")), "ctime")) {
            if (status.isEmpty() || status.equals(Store.str(plan, "plan_status"))) {
                rows.add(planView(r, plan));
            }
        }
        return page(r, rows, true);
    }

    /** GET getMemberPatientTreatmentPlanProjectInfo?plan_id=: one plan with its projects. */
    static Object plan(Req r) {
        JsonObject plan = r.store.byId(PLANS, r.opt("plan_id"));
        if (plan == null) {
            throw ApiException.fail("方案不存在");
        }
        patient(r, Store.str(plan, "member_patient_id"));
        return planView(r, plan);
    }

    /** GET /index/index/toothList: the 32 teeth, each with its picture. */
    static Object teeth(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : r.store.table(TEETH)) {
            JsonObject o = t.deepCopy();
            o.addProperty("tooth_cover_url", url(r, "tooth/" + Store.str(t, "id") + ".png"));
            out.add(o);
        }
        return out;
    }

    /** GET api/tooth/toothList?member_patient_id=: the patient's tooth records, oldest first. */
    static Object toothRecords(Req r) {
        JsonObject p = patient(r, r.opt("member_patient_id"));
        JsonArray out = new JsonArray();
        List<JsonObject> recs = newest(r.store.filterBy(RECORDS, "member_patient_id", Store.str(p, "id")), "update_time");
        for (int i = recs.size() - 1; i >= 0; i--) {
            JsonObject o = new JsonObject();
            o.addProperty("tooth_id", Store.str(recs.get(i), "tooth_id"));
            o.addProperty("item_id", Store.str(recs.get(i), "item_id"));
            out.add(o);
        }
        return out;
    }

    /**
     * GET api/tooth/selectOneTooth?member_patient_id=&tooth_id=: the tooth's treatments, newest
     * first, and the doctor of the latest; no data when the tooth has no record.
     */
    static Object oneTooth(Req r) {
        JsonObject p = patient(r, r.opt("member_patient_id"));
        String toothId = r.opt("tooth_id");
        if (r.store.byId(TEETH, toothId) == null) {
            throw ApiException.fail("牙齿不存在");
        }
        JsonArray treatments = new JsonArray();
        JsonObject doctor = null;
        for (JsonObject rec : newest(r.store.filterBy(RECORDS, "member_patient_id", Store.str(p, "id")), "update_time")) {
            if (!toothId.equals(Store.str(rec, "tooth_id"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "tooth_id", "item_id", "update_time", "treatment", "treatment_status"}) {
                o.addProperty(f, Store.str(rec, f));
            }
            treatments.add(o);
            if (doctor == null) {
                doctor = titled("real_name", Store.str(rec, "doctor_name"));
                for (String f : new String[]{"doctor_title", "doctor_department", "hospital_name"}) {
                    doctor.addProperty(f, Store.str(rec, f));
                }
                doctor.addProperty("avatar_url", "");
            }
        }
        if (doctor == null) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.add("user_tooth", treatments);
        data.add("doctor_info", doctor);
        return data;
    }

    // ---------------------------------------------------------------- helpers

    /** One of the member's own patients; fails otherwise. */
    private static JsonObject patient(Req r, String id) {
        JsonObject p = r.store.byId(PATIENTS, id);
        if (p == null || !Store.str(p, "member_id").equals(Store.str(r.member(), "id"))) {
            throw ApiException.fail("患者不存在");
        }
        return p;
    }

    /** A patient as PatientBean reads it: with labels, age and disease history as JSON text. */
    static JsonObject view(Req r, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("sex_label", "1".equals(Store.str(p, "sex")) ? "男" : "女");
        for (String kind : KINDS) {
            String label = label(r, kind, Store.str(p, kind));
            o.addProperty(kind + "_label", label == null ? "" : label);
        }
        try {
            o.addProperty("age", String.valueOf(Period.between(LocalDate.parse(Store.str(p, "birthday")), LocalDate.now()).getYears()));
        } catch (java.time.DateTimeException e) {
            o.addProperty("age", "");
        }
        JsonArray diseases = new JsonArray();
        JsonArray stored = p.getAsJsonArray("disease_history_ids");
        for (JsonElement e : stored == null ? new JsonArray() : stored) {
            JsonObject d = e.getAsJsonObject(), x = new JsonObject();
            String answer = ANSWERS["1".equals(Store.str(d, "check_value")) ? 0 : 1];
            x.addProperty("id", Store.str(d, "id"));
            x.addProperty("label", label(r, "disease_history", Store.str(d, "id")));
            x.addProperty("check_value", answer);
            x.addProperty("check_value_label", answer);
            diseases.add(x);
        }
        o.addProperty("disease_history_ids", diseases.toString());
        return o;
    }

    private static List<JsonObject> views(Req r, List<JsonObject> patients) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : patients) {
            out.add(view(r, p));
        }
        return out;
    }

    /** A plan as PlanInfo reads it: clinic and doctor as objects, projects with their tooth. */
    private static JsonObject planView(Req r, JsonObject plan) {
        JsonObject o = plan.deepCopy();
        o.add("hospital_info", titled("title", Store.str(plan, "hospital_name")));
        o.add("doctor_info", titled("real_name", Store.str(plan, "doctor_name")));
        JsonArray projects = o.has("projects") ? o.remove("projects").getAsJsonArray() : new JsonArray();
        for (JsonElement e : projects) {
            JsonObject tooth = r.store.byId(TEETH, Store.str(e.getAsJsonObject(), "tooth_id"));
            e.getAsJsonObject().add("tooth_info", titled("position", Store.str(tooth, "position")));
        }
        o.add("projectList", projects);
        return o;
    }

    /** {rows, total}; paged by page and pageSize (10) when asked. */
    private static JsonObject page(Req r, List<JsonObject> rows, boolean paged) {
        JsonObject data = new JsonObject();
        JsonArray out = new JsonArray();
        int size = paged ? Math.max(1, number(r.opt("pageSize"), 10)) : Integer.MAX_VALUE;
        int from = paged ? (Math.max(1, number(r.opt("page"), 1)) - 1) * size : 0;
        for (int i = from; i < rows.size() && i - from < size; i++) {
            out.add(rows.get(i));
        }
        data.addProperty("total", rows.size());
        data.add("rows", out);
        return data;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<JsonObject> newest(List<JsonObject> rows, String timeField) {
        rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, timeField)).reversed());
        return rows;
    }

    private static JsonArray options(Req r, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject o : r.store.filterBy(OPTIONS, "kind", kind)) {
            JsonObject x = titled("id", Store.str(o, "id"));
            x.addProperty("label", Store.str(o, "label"));
            out.add(x);
        }
        return out;
    }

    /** The label of an option, or null if there is no such option. */
    private static String label(Req r, String kind, String id) {
        for (JsonObject o : r.store.filterBy(OPTIONS, "kind", kind)) {
            if (Store.str(o, "id").equals(id)) {
                return Store.str(o, "label");
            }
        }
        return null;
    }

    private static JsonObject titled(String field, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(field, value);
        return o;
    }

    /** A full URL for a stored file path, on this server. */
    private static String url(Req r, String path) {
        return "http://" + r.headers.getFirst("Host") + "/files/" + path;
    }
}
