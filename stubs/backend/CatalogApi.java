/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * Catalog endpoints (api.md §2–§5, §12): cities and areas, the city nearest a location, home
 * page, doctors (filters, search, favourites, weekly schedule, articles), clinics, departments,
 * knowledge. Seed data: catalog.json. Lists page by pageSize/page when the app sends them; the
 * city comes from the query (city_id / cityId) or else from the city-id header, and no city means
 * every city.
 * Favourites live in the "doctor_likes" table ({member_id, doctor_id}).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Store.str;

public final class CatalogApi {

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private CatalogApi() {
    }

    static void install(BackendServer server) {
        server.seed("catalog.json");
        server.route("/index/common/getAllCity", CatalogApi::allCities);
        server.route("/index/common/getHotCity", r -> list(r, "cities", c -> "1".equals(str(c, "is_hot"))));
        server.route("/index/index/selectCity", CatalogApi::selectCity);
        server.route("/index/common/getLocation", CatalogApi::locate);
        server.route("/index/common/getAreaList", r -> areas(r, r.opt("city_id")));
        server.route("/index/index/home", r -> obj("bannerList", copy(r.store.table("banners")),
                "specialServiceList", copy(r.store.table("special_services"))));
        server.route("api/doctor/getFilterOptions", r -> obj("enquiryList", copy(r.store.table("enquiry_types")),
                "titleList", copy(r.store.table("doctor_titles")), "sortList", copy(r.store.table("doctor_sorts")),
                "areaList", areas(r, r.opt("city_id"))));
        server.route("api/doctor/getFilterDoctorList", CatalogApi::filterDoctors);
        server.route("api/doctor/searchDoctor", r -> doctors(r, matches(r.opt("keyword"))));
        server.route("api/doctor/getDoctorInfo", r -> doctorView(r, doctor(r, r.opt("id")), true));
        server.route("api/doctor/memberLikeDoctor", CatalogApi::likeDoctor);
        server.route("api/member/doctorLikeList", r -> doctors(r, likedBy(r.store, r.member())));
        server.route("api/doctor/getDoctorReserveList", r -> obj("workList", week(doctor(r, r.opt("doctor_id")))));
        server.route("api/doctor/getArticleList", r -> {
            String id = str(doctor(r, r.opt("doctor_id")), "id");
            return articles(r, a -> id.equals(str(a, "doctor_id")));
        });
        server.route("api/member/getLikeDoctorArticleList", r -> {
            Predicate<JsonObject> liked = likedBy(r.store, r.member());
            return articles(r, a -> liked.test(r.store.byId("doctors", str(a, "doctor_id"))));
        });
        server.route("api/doctor/getArticleInfo", r -> viewed(r, "doctor_articles", "文章不存在"));
        server.route("api/hospital/searchHospitalList", r -> clinics(r, r.opt("city_id"), true));
        server.route("api/hospital/getFilterHospitalList", r -> clinics(r, r.opt("cityId"), false));
        server.route("api/hospital/getHospitalEnableCategoryList", r -> obj("rows",
                copy(enabled(r.store.table("hospital_categories")))));
        server.route("api/hospital/getHospitalInfo", r -> clinicView(r, clinic(r, r.opt("id"))));
        server.route("api/hospital/getHospitalOwnerDepartmentList", CatalogApi::departments);
        server.route("api/Knowledge/getKnowledgeCategoryList", r -> obj("rows",
                copy(enabled(r.store.table("knowledge_categories")))));
        server.route("api/Knowledge/getKnowledgeList", CatalogApi::knowledge);
        server.route("api/Knowledge/getKnowledgeInfo", r -> viewed(r, "knowledge", "文章不存在"));
    }

    // ------------------------------------------------------------------ views other areas reuse

    /** The doctor row with id, or a failure "医生不存在". */
    public static JsonObject doctor(Req req, String id) {
        JsonObject d = req.store.byId("doctors", id);
        if (d == null) {
            throw ApiException.fail("医生不存在");
        }
        return d;
    }

    /** The clinic row with id, or a failure "诊所不存在". */
    public static JsonObject clinic(Req req, String id) {
        JsonObject h = req.store.byId("hospitals", id);
        if (h == null) {
            throw ApiException.fail("诊所不存在");
        }
        return h;
    }

    /** A doctor as the beans read it: the row less its schedule, is_like for the caller. */
    public static JsonObject doctorView(Req req, JsonObject d, boolean full) {
        JsonObject v = d.deepCopy();
        v.remove("schedule");
        if (!full) {
            v.remove("summary");
        }
        JsonObject m = req.store.memberByToken(req.token());
        v.addProperty("is_like", m != null && likedBy(req.store, m).test(d) ? "1" : "0");
        return v;
    }

    /** A clinic with its distance ("1.2km") from the longitude/latitude the app sent, else "". */
    public static JsonObject clinicView(Req req, JsonObject h) {
        JsonObject v = h.deepCopy();
        String distance = "";
        try {
            distance = String.format("%.1fkm", km(req, str(h, "latitude"), str(h, "longitude")));
        } catch (NumberFormatException e) {
            // no location sent: no distance
        }
        v.addProperty("distance", distance);
        return v;
    }

    /** Kilometres from the latitude/longitude the app sent to the point given; fails if it sent none. */
    private static double km(Req req, String latitude, String longitude) {
        double lat1 = Math.toRadians(Double.parseDouble(req.str("latitude")));
        double lat2 = Math.toRadians(Double.parseDouble(latitude));
        double dLon = Math.toRadians(Double.parseDouble(longitude) - Double.parseDouble(req.str("longitude")));
        double c = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return 6371 * Math.acos(Math.min(1, c));
    }

    // ------------------------------------------------------------------ cities

    /** GET ?longitude=&latitude= -> the seed city nearest that point (IndexLocateResult's data). */
    static Object locate(Req req) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        try {
            for (JsonObject c : req.store.table("cities")) {
                double d = km(req, str(c, "lats"), str(c, "lon"));
                if (d < best) {
                    best = d;
                    nearest = c;
                }
            }
        } catch (NumberFormatException e) {
            throw ApiException.fail("定位信息错误");
        }
        if (nearest == null) {
            throw ApiException.fail("暂无城市");
        }
        return obj("id", str(nearest, "id"), "name", str(nearest, "name"), "first_word", str(nearest, "first_word"));
    }

    /** Cities grouped by first letter (A–Z), filtered by name, letter or id containing search. */
    static Object allCities(Req req) {
        String q = req.str("search").toLowerCase();
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonObject c : req.store.table("cities")) {
            if (q.isEmpty() || str(c, "name").contains(q) || str(c, "first_word").equalsIgnoreCase(q)) {
                groups.computeIfAbsent(str(c, "first_word"), k -> new JsonArray()).add(c.deepCopy());
            }
        }
        JsonArray out = new JsonArray();
        groups.forEach((k, v) -> out.add(obj("key", k, "data", v)));
        return out;
    }

    /** POST {city_id}: the member's chosen city (kept on the member row when logged in). */
    static Object selectCity(Req req) {
        JsonObject city = req.store.byId("cities", req.opt("city_id"));
        if (city == null) {
            throw ApiException.fail("城市不存在");
        }
        JsonObject m = req.store.memberByToken(req.token());
        if (m != null) {
            m.addProperty("city_id", str(city, "id"));
        }
        return Reply.of(null, "选择成功");
    }

    private static JsonArray areas(Req req, String cityId) {
        String city = cityId != null ? cityId : req.cityId();
        return copy(req.store.filterBy("areas", "city_id", city));
    }

    // ------------------------------------------------------------------ doctors

    static Object filterDoctors(Req req) {
        String area = req.opt("areaId");
        String type = req.opt("enquiryType");
        String title = req.opt("titleId");
        String hospital = req.opt("hospitalId");
        String dp = req.opt("dp_id");
        Predicate<JsonObject> p = matches(req.opt("search"));
        p = p.and(d -> hospital == null || hospital.equals(str(d, "hospital_id")))
                .and(d -> dp == null || dp.equals(str(d, "dp_id")))
                .and(d -> title == null || title.equals(str(d, "dt_id")))
                .and(d -> area == null || area.equals(str(req.store.byId("hospitals", str(d, "hospital_id")), "area_id")))
                .and(d -> type == null || d.get("enquiry_list").toString().contains("\"enquiry_type\":\"" + type + "\""));
        String sort = req.opt("sortType");
        Comparator<JsonObject> order = "2".equals(sort) ? byNumber("doctor_star")
                : "3".equals(sort) ? byNumber("doctor_service_count") : null;
        return doctors(req, p, order);
    }

    private static Object doctors(Req req, Predicate<JsonObject> p) {
        return doctors(req, p, null);
    }

    /** Doctors of the request's city (header) that pass p, in order, paged. */
    private static Object doctors(Req req, Predicate<JsonObject> p, Comparator<JsonObject> order) {
        String city = req.cityId();
        List<JsonObject> rows = req.store.table("doctors").stream()
                .filter(d -> city == null || city.equals(str(req.store.byId("hospitals", str(d, "hospital_id")), "city_id")))
                .filter(p).collect(Collectors.toList());
        if (order != null) {
            rows.sort(order);
        }
        return page(req, rows.stream().map(d -> doctorView(req, d, false)).collect(Collectors.toList()));
    }

    /** Name, title, department, clinic or skills containing the keyword (none: all). */
    private static Predicate<JsonObject> matches(String keyword) {
        return d -> keyword == null || (str(d, "real_name") + str(d, "dt_title") + str(d, "dp_title")
                + str(d, "hospital_title") + str(d, "d_skilled_tags")).contains(keyword);
    }

    /** Doctors the member has in doctor_likes. */
    public static Predicate<JsonObject> likedBy(Store store, JsonObject member) {
        return d -> d != null && store.filterBy("doctor_likes", "member_id", str(member, "id")).stream()
                .anyMatch(l -> str(l, "doctor_id").equals(str(d, "id")));
    }

    /** GET ?doctor_id=&action=add|remove for the logged-in member. */
    static Object likeDoctor(Req req) {
        JsonObject m = req.member();
        JsonObject d = doctor(req, req.opt("doctor_id"));
        boolean liked = likedBy(req.store, m).test(d);
        String action = req.str("action");
        List<JsonObject> likes = req.store.table("doctor_likes");
        if ("add".equals(action)) {
            if (liked) {
                throw ApiException.fail("已收藏该医生");
            }
            JsonObject row = obj("member_id", str(m, "id"), "doctor_id", str(d, "id"));
            row.addProperty("ctime", Store.now());
            likes.add(row);
            return Reply.of(null, "收藏成功");
        }
        if ("remove".equals(action)) {
            if (!liked) {
                throw ApiException.fail("尚未收藏该医生");
            }
            likes.removeIf(l -> str(l, "member_id").equals(str(m, "id")) && str(l, "doctor_id").equals(str(d, "id")));
            return Reply.of(null, "已取消收藏");
        }
        throw ApiException.fail("操作类型错误");
    }

    /**
     * The next 7 days from today; a day of the doctor's weekly schedule gets its am/pm pools
     * (work_time null otherwise). A half with no bookable slot reads 约满.
     */
    static JsonArray week(JsonObject doctor) {
        JsonArray out = new JsonArray();
        LocalDate day = LocalDate.now();
        for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
            int w = day.getDayOfWeek().getValue();
            JsonObject plan = null;
            for (JsonElement e : doctor.getAsJsonArray("schedule")) {
                if (str(e.getAsJsonObject(), "week").equals(String.valueOf(w))) {
                    plan = e.getAsJsonObject();
                }
            }
            JsonObject d = obj("year_day", day.toString(), "month_day", day.toString().substring(5),
                    "day_week_label", WEEK[w - 1], "day_week_index", String.valueOf(w));
            boolean open = false;
            if (plan != null) {
                JsonObject work = new JsonObject();
                for (String half : new String[]{"am", "pm"}) {
                    JsonArray pool = plan.getAsJsonArray(half).deepCopy();
                    boolean free = pool.toString().contains("\"enable\":1");
                    open |= free;
                    JsonObject t = obj("work_time_status", free ? "1" : "2", "work_time_status_text", free ? "可预约" : "约满");
                    t.add("work_time_pool", pool);
                    work.add(half + "_time", t);
                }
                d.add("work_time", work);
            }
            d.addProperty("work_time_status", open ? "1" : "2");
            d.addProperty("work_time_status_text", open ? "可预约" : "约满");
            out.add(d);
        }
        return out;
    }

    private static Object articles(Req req, Predicate<JsonObject> p) {
        List<JsonObject> rows = req.store.table("doctor_articles").stream().filter(p)
                .sorted(Comparator.comparing((JsonObject a) -> str(a, "ctime")).reversed())
                .collect(Collectors.toList());
        return page(req, rows);
    }

    /** One row by ?id=, counting the view. */
    private static Object viewed(Req req, String table, String missing) {
        JsonObject row = req.store.byId(table, req.opt("id"));
        if (row == null) {
            throw ApiException.fail(missing);
        }
        row.addProperty("view_count", row.get("view_count").getAsInt() + 1);
        return row.deepCopy();
    }

    // ------------------------------------------------------------------ clinics

    /** Clinics of the city, area and category, with the keyword in title or address. */
    static Object clinics(Req req, String cityId, boolean paged) {
        String city = cityId != null ? cityId : req.cityId();
        String area = req.opt("areaId");
        String cat = req.opt("categoryId");
        String q = req.opt("search");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : req.store.table("hospitals")) {
            if ((city == null || city.equals(str(h, "city_id"))) && (area == null || area.equals(str(h, "area_id")))
                    && (cat == null || ("," + str(h, "category_ids") + ",").contains("," + cat + ","))
                    && (q == null || (str(h, "title") + str(h, "address")).contains(q))) {
                rows.add(clinicView(req, h));
            }
        }
        return paged ? page(req, rows) : obj("rows", copy(rows));
    }

    /** Departments of ?hospital_id=, or of every clinic in the city when none is given. */
    static Object departments(Req req) {
        String hospital = req.opt("hospital_id");
        if (hospital != null) {
            clinic(req, hospital);
        }
        String city = req.cityId();
        List<JsonObject> rows = req.store.table("departments").stream()
                .filter(d -> hospital != null ? hospital.equals(str(d, "hospital_id"))
                        : city == null || city.equals(str(req.store.byId("hospitals", str(d, "hospital_id")), "city_id")))
                .collect(Collectors.toList());
        return obj("rows", copy(rows));
    }

    // ------------------------------------------------------------------ knowledge

    static Object knowledge(Req req) {
        String kc = req.opt("kc_id");
        String q = req.opt("search");
        List<JsonObject> rows = req.store.table("knowledge").stream()
                .filter(k -> (kc == null || kc.equals(str(k, "kc_id"))) && (q == null || str(k, "title").contains(q)))
                .sorted(Comparator.comparing((JsonObject k) -> str(k, "ctime")).reversed())
                .map(k -> {
                    JsonObject v = k.deepCopy();
                    v.remove("html_content");
                    return v;
                }).collect(Collectors.toList());
        return page(req, rows);
    }

    // ------------------------------------------------------------------ helpers

    /** {rows, total}: page ?page= of ?pageSize= rows (1-based), or every row when no page is sent. */
    static JsonObject page(Req req, List<JsonObject> rows) {
        int n = rows.size();
        int size = Math.max(1, num(req.opt("pageSize"), 10));
        int from = req.opt("page") == null ? 0 : Math.min(n, (Math.max(1, num(req.opt("page"), 1)) - 1) * size);
        JsonObject out = obj("rows", copy(rows.subList(from, req.opt("page") == null ? n : Math.min(n, from + size))));
        out.addProperty("total", rows.size());
        return out;
    }

    private static int num(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw ApiException.fail("分页参数错误");
        }
    }

    private static Comparator<JsonObject> byNumber(String field) {
        return Comparator.comparingDouble((JsonObject d) -> Double.parseDouble(str(d, field))).reversed();
    }

    private static List<JsonObject> enabled(List<JsonObject> rows) {
        return rows.stream().filter(r -> !"0".equals(str(r, "status")))
                .sorted(Comparator.comparingInt(r -> r.has("sort") ? r.get("sort").getAsInt() : 0))
                .collect(Collectors.toList());
    }

    private static JsonArray list(Req req, String table, Predicate<JsonObject> p) {
        return copy(req.store.table(table).stream().filter(p).collect(Collectors.toList()));
    }

    static JsonArray copy(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(r -> a.add(r.deepCopy()));
        return a;
    }

    /** An object of name/value pairs (values: String or JsonElement). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else {
                o.addProperty((String) kv[i], v == null ? null : v.toString());
            }
        }
        return o;
    }
}
