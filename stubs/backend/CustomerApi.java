// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. Customer area: a doctor's patients ("relations"), their plans, course records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Api.*;

/**
 * Tables: patients (the person), relations (doctor <-> patient; its id is Customer.id, sent back as
 * customerExtHosp), plans (a customer's copy of a template; its id is customerExtHospitalId),
 * records and attachments (course records).
 */
final class CustomerApi {
    private CustomerApi() {}

    static void routes(Router r) {
        r.post("doctor/customer/list", CustomerApi::listCustomers);
        r.param("doctor/customer/", CustomerApi::detail);
        r.post("doctor/customer/confirm", CustomerApi::startPlan);
        r.post("doctor/customer/info", q -> {
            JsonObject plan = q.db.row("plans", q.i("customerExtHosp"));
            if (plan == null || num(plan, "customerId") != q.i("customerId"))
                for (JsonObject p : q.db.where("plans", "customerId", q.i("customerId")))
                    if (num(p, "doctorId") == q.myId() && str(p, "status").equals("active")) plan = p;
            if (plan == null) throw fail("A306", "未找到该患者的随访方案");
            return model(TemplateApi.planView(q.db, plan));
        });
        r.post("doctor/customer/edit", CustomerApi::edit);
        r.post("doctor/customer/editCustomerAlias", q -> {
            JsonObject rel = myRelation(q, q.i("customerExtHosp"));
            rel.addProperty("customerAlias", q.s("customerAlias"));
            rel.addProperty("customerCode", q.s("customerCode"));
            rel.addProperty("bedNo", q.s("bedNo"));
            return model(customer(q.db, rel));
        });
        r.post("doctor/customer/imstatus", q -> {
            JsonObject rel = relation(q.db, q.myId(), q.i("customerId"));
            if (rel == null) throw fail("A307", "未找到该患者");
            rel.addProperty("blocked", q.s("type").equals("block"));
            return ok(q.s("type").equals("block") ? "已屏蔽该患者的消息" : "已取消屏蔽");
        });
        r.post("doctor/customer/delNewCustomers", CustomerApi::deleteCustomers);
        r.post("doctor/customer/customerExtHospitalList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : q.db.where("plans", "customerId", q.i("customerId")))
                if (num(p, "doctorId") == q.myId()) out.add(TemplateApi.planView(q.db, p));
            out.sort(Comparator.comparing((JsonObject v) -> !str(v, "isActive").equals("1")).thenComparing(v -> -lng(v, "createTime")));
            return list(out);
        });
        r.post("doctor/customer/customerAllExtHospitalList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : q.db.where("plans", "customerId", q.i("customerId")))
                if (str(p, "status").equals("active") && (q.has("teamId") ? str(p, "teamId").equals(q.s("teamId")) : num(p, "doctorId") == q.myId()))
                    out.add(TemplateApi.planView(q.db, p));
            return list(out);
        });
        r.post("doctor/customer/finishCustomerExtHospital", q -> {
            q.db.insert("reminders", o("doctorId", q.myId(), "customerId", q.i("customerId"), "type", "realName"));
            return ok("已提醒患者完成实名报到");
        });
        r.post("doctor/customer/deleteCustomerExtHospital", CustomerApi::stopPlan);
        r.post("doctor/customer/resetting", q -> {
            JsonObject plan = q.db.row("plans", q.i("customerExtHospId"));
            if (plan == null) throw fail("A306", "未找到该患者的随访方案");
            plan.addProperty("startPointId", q.i("pointId"));
            plan.addProperty("startDate", dateOr(q.s("firstPointStartTime")).toString());
            plan.add("pointDates", new JsonObject());
            plan.addProperty("status", "active");
            plan.addProperty("upTime", System.currentTimeMillis());
            return model(TemplateApi.planView(q.db, plan));
        });
        r.post("doctor/point/confirm", q -> {
            for (JsonObject p : q.db.where("plans", "customerId", q.i("customerId")))
                if (num(p, "doctorId") == q.myId() && num(p, "templateId") == q.i("templateId") && str(p, "status").equals("active")) {
                    if (!present(p, "pointDates")) p.add("pointDates", new JsonObject());
                    p.getAsJsonObject("pointDates").addProperty(q.s("pointId"), dateOr(q.s("pointDate")).toString());
                    return ok("随访时间已调整");
                }
            throw fail("A306", "未找到该患者的随访方案");
        });
        r.post("doctor/msgMedical/list", CustomerApi::record);
        r.post("doctor/msgMedical/add", CustomerApi::saveRecord);
        r.post("doctor/msgMedical/del", CustomerApi::deleteRecord);
        r.post("doctor/msgMedical/getRecordList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rec : q.db.where("records", "customerId", q.i("customerId")))
                if (num(rec, "doctorId") == q.myId() && (q.i("templateId") == 0 || num(rec, "templateId") == q.i("templateId")))
                    out.add(recordView(q.db, rec));
            out.sort((a, b) -> Long.compare(lng(b, "recordDate"), lng(a, "recordDate")));
            return page(out, Math.max(1, q.i("pageNum")), q.i("pageSize") > 0 ? q.i("pageSize") : 20);
        });
    }

    static LocalDate dateOr(String text) {
        LocalDate d = parseDate(text);
        return d == null ? today() : d;
    }

    // ---------------------------------------------------------------- lookups and views

    static List<JsonObject> mine(Req q) { return q.db.where("relations", "doctorId", q.myId()); }

    static JsonObject relation(Store db, int doctorId, int customerId) {
        for (JsonObject r : db.where("relations", "customerId", customerId)) if (num(r, "doctorId") == doctorId) return r;
        return null;
    }

    static JsonObject myRelation(Req q, int relationId) {
        JsonObject rel = q.db.row("relations", relationId);
        if (rel == null || (num(rel, "doctorId") != q.myId() && !TeamApi.sharedWithMe(q, rel))) throw fail("A307", "未找到该患者");
        return rel;
    }

    /** CustomerStatusType: an active plan = HAS_GROUP, only stopped plans = HAS_FINISH, none = NEW. */
    static int status(Store db, JsonObject rel) {
        int st = Values.CustomerStatusType.NEW;
        for (JsonObject p : db.where("plans", "relationId", num(rel, "id"))) {
            if (str(p, "status").equals("active")) return Values.CustomerStatusType.HAS_GROUP;
            st = Values.CustomerStatusType.HAS_FINISH;
        }
        return st;
    }

    /** Not managed for 72 hours: no plan running and the relation untouched for that long. */
    static boolean outOfTime(Store db, JsonObject rel) {
        return status(db, rel) != Values.CustomerStatusType.HAS_GROUP && lng(rel, "upTime") < System.currentTimeMillis() - 3 * DAY;
    }

    static JsonArray medias(Store db, JsonObject row, String key) {
        JsonArray out = new JsonArray();
        for (String id : ids(str(row, key))) {
            JsonObject m = db.row("media", id);
            if (m != null) out.add(o("id", num(m, "id"), "url", str(m, "url")));
        }
        return out;
    }

    /** Customer: the patient as seen through one doctor relation (id = relation id). */
    static JsonObject customer(Store db, JsonObject rel) {
        JsonObject pat = db.row("patients", num(rel, "customerId")), doc = db.row("doctors", num(rel, "doctorId"));
        JsonObject c = copy(pat, "id", "descMediaIds");
        int st = status(db, rel);
        c.addProperty("id", num(rel, "id"));
        c.addProperty("customerId", num(pat, "id"));
        for (String k : new String[]{"customerAlias", "customerCode", "bedNo", "remark"}) c.addProperty(k, str(rel, k));
        JsonArray marks = medias(db, rel, "markMedias");
        c.add("markMedias", marks);
        c.add("descMedias", medias(db, pat, "descMediaIds"));
        c.addProperty("remarkNum", marks.size());
        c.addProperty("mark", bool(rel, "mark"));
        c.addProperty("isMark", bool(rel, "mark"));
        c.addProperty("blocked", bool(rel, "blocked"));
        c.addProperty("isBlocked", bool(rel, "blocked"));
        c.addProperty("newCustomer", st == Values.CustomerStatusType.NEW);
        c.addProperty("outTimeManager", outOfTime(db, rel));
        c.addProperty("status", st);
        c.addProperty("doctorId", num(doc, "id"));
        c.addProperty("doctorName", str(doc, "doctorName"));
        c.addProperty("hospitalName", str(doc, "hospital"));
        JsonArray plans = new JsonArray();
        for (JsonObject p : db.where("plans", "relationId", num(rel, "id")))
            if (str(p, "status").equals("active")) {
                plans.add(TemplateApi.planView(db, p));
                if (!c.has("templateName")) c.addProperty("templateName", str(p, "templateName"));
            }
        c.add("templateList", plans);
        c.addProperty("unReadChatNums", ChatApi.unread(db, rel));
        c.addProperty("isAssign", 0);
        c.addProperty("loadMore", 0);
        c.addProperty("createTime", lng(rel, "createTime"));
        c.addProperty("upTime", lng(rel, "upTime"));
        return c;
    }

    // ---------------------------------------------------------------- customer handlers

    /** status 0: customers without an active plan; status 1: grouped by the template of their plan. */
    static JsonObject listCustomers(Req q) {
        if (!q.s("status").equals("1")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rel : mine(q))
                if (status(q.db, rel) != Values.CustomerStatusType.HAS_GROUP) out.add(customer(q.db, rel));
            return page(byTimeDesc(out), q.page(), 20);
        }
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject plan : TemplateApi.activePlans(q.db, "d" + q.myId())) {
            JsonObject t = q.db.row("templates", num(plan, "templateId"));
            JsonObject g = groups.computeIfAbsent(num(t, "id"), k -> o("id", k, "templateId", k,
                    "templateName", str(t, "templateName"), "templateDesc", str(t, "templateDesc"), "templateType", str(t, "templateType"),
                    "type", str(t, "type"), "myTemplateTypeTag", "", "doctorId", q.myId(), "doctorName", str(q.me, "doctorName"),
                    "position", str(q.me, "position"), "createTime", lng(t, "createTime"), "customerExtHospitalList", new JsonArray()));
            g.getAsJsonArray("customerExtHospitalList").add(customer(q.db, q.db.row("relations", num(plan, "relationId"))));
        }
        List<JsonObject> out = new ArrayList<>(groups.values());
        for (JsonObject g : out) {
            int n = g.getAsJsonArray("customerExtHospitalList").size();
            g.addProperty("customerCount", n);
            g.addProperty("totalCount", n);
        }
        return page(out, q.page(), 20);
    }

    /** doctor/customer/{customerId}: mine, or another doctor's (doctorId/teamId) within a shared team. */
    static JsonObject detail(Req q) {
        int customerId = toInt(q.pathId, 0);
        JsonObject rel = q.has("customerExtHosp") ? q.db.row("relations", q.i("customerExtHosp")) : null;
        if (rel == null || num(rel, "customerId") != customerId)
            rel = relation(q.db, q.i("doctorId") > 0 ? q.i("doctorId") : q.myId(), customerId);
        if (rel == null && q.has("teamId")) rel = TeamApi.teamRelation(q.db, q.s("teamId"), customerId);
        if (rel == null) throw fail("A307", "未找到该患者");
        JsonObject c = customer(q.db, rel);
        if (q.has("teamId")) TeamApi.addTeamFields(q.db, c, q.s("teamId"));
        return model(c);
    }

    /** Starts (or replaces) a plan for the customer at the chosen point and date. */
    static JsonObject startPlan(Req q) {
        int customerId = q.i("customerId");
        JsonObject rel = relation(q.db, q.myId(), customerId);
        if (rel == null && q.has("teamId")) rel = TeamApi.teamRelation(q.db, q.s("teamId"), customerId);
        if (rel == null) throw fail("A307", "未找到该患者");
        JsonObject t = TemplateApi.template(q.db, q.i("templateId"));
        for (JsonObject p : q.db.where("plans", "relationId", num(rel, "id")))
            if (str(p, "status").equals("active") && (num(p, "templateId") == num(t, "id")
                    || (q.i("oldTemplateId") != 0 && num(p, "templateId") == q.i("oldTemplateId"))))
                p.addProperty("status", "stopped");
        List<JsonObject> pts = objs(t, "points");
        int start = q.i("pointId") != 0 ? q.i("pointId") : pts.isEmpty() ? 0 : num(pts.get(0), "id");
        long now = System.currentTimeMillis();
        q.db.insert("plans", o("relationId", num(rel, "id"), "doctorId", q.myId(), "customerId", customerId,
                "templateId", num(t, "id"), "templateName", str(t, "templateName"), "startPointId", start,
                "startDate", dateOr(q.s("firstPointStartTime")).toString(), "status", "active", "teamId", q.s("teamId"),
                "pointDates", new JsonObject(), "linkStatus", new JsonObject(), "upTime", now));
        if (!q.has("teamId")) TemplateApi.subscribe(q.db, "d" + q.myId(), num(t, "id"));
        rel.addProperty("upTime", now);
        JsonObject reply = model(customer(q.db, rel));
        reply.addProperty("resDesc", "方案已发送给患者");
        return reply;
    }

    static JsonObject stopPlan(Req q) {
        int id = q.has("customerExtHospId") ? q.i("customerExtHospId") : q.i("customerExtHospitalId");
        JsonObject plan = q.db.row("plans", id);
        if (plan == null) throw fail("A306", "未找到该患者的随访方案");
        plan.addProperty("status", "stopped");
        plan.addProperty("upTime", System.currentTimeMillis());
        return ok("方案已终止");
    }

    /** Two forms: "mark" sets the star; otherwise remark text plus remark photos (media ids). */
    static JsonObject edit(Req q) {
        JsonObject rel = myRelation(q, q.i("customerExtHosp"));
        if (q.p.containsKey("mark")) rel.addProperty("mark", q.s("mark").equals("true"));
        else {
            rel.addProperty("remark", q.s("remark"));
            rel.addProperty("markMedias", String.join(",", ids(q.s("markMedias"))));
        }
        rel.addProperty("upTime", System.currentTimeMillis());
        return model(customer(q.db, rel));
    }

    /** type 1: customers without an active plan, type 2: those not managed for 72 hours (unstarred); no ids = all of that kind. */
    static JsonObject deleteCustomers(Req q) {
        List<String> ids = ids(q.s("customerIds"));
        int n = 0;
        for (JsonObject rel : mine(q))
            if ((q.i("type") == 2 ? outOfTime(q.db, rel) && !bool(rel, "mark") : status(q.db, rel) != Values.CustomerStatusType.HAS_GROUP)
                    && (ids.isEmpty() || idIn(ids, rel, "customerId"))) {
                q.db.delete("relations", str(rel, "id"));
                n++;
            }
        return ok("已删除" + n + "位患者");
    }

    // ---------------------------------------------------------------- course records

    static JsonObject recordFor(Store db, int doctorId, int customerId, int pointId, int templateId) {
        for (JsonObject r : db.where("records", "customerId", customerId))
            if (num(r, "doctorId") == doctorId && num(r, "pointId") == pointId && num(r, "templateId") == templateId) return r;
        return null;
    }

    /** MedicalRecord with its attachments (MsgMedicals). */
    static JsonObject recordView(Store db, JsonObject r) {
        JsonObject v = copy(r, "doctorId");
        String pointName = "";
        JsonObject t = db.row("templates", num(r, "templateId"));
        for (JsonObject p : objs(t, "points")) if (num(p, "id") == num(r, "pointId")) pointName = str(p, "pointName");
        v.addProperty("pointName", pointName);
        v.addProperty("customerName", str(db.row("patients", num(r, "customerId")), "customerName"));
        v.addProperty("recordTitle", str(r, "typeName").isEmpty() ? pointName : str(r, "typeName"));
        v.addProperty("recordTime", lng(r, "recordDate"));
        v.addProperty("parentId", num(r, "id"));   // a copy the app keeps stands in for the record whose id this is
        JsonArray atts = new JsonArray();
        for (JsonObject a : db.where("attachments", "recordId", num(r, "id"))) {
            JsonObject av = copy(a, "recordId");
            av.addProperty("fileType", str(a, "msgMedicalType"));
            av.addProperty("pointName", pointName);
            av.addProperty("recordTime", lng(r, "recordDate"));
            atts.add(av);
        }
        v.add("msgMedicals", atts);
        v.addProperty("fileType", atts.size() == 0 ? Values.FileType.Text : str(atts.get(0).getAsJsonObject(), "msgMedicalType"));
        v.addProperty("isNew", false);
        v.addProperty("new", false);
        v.addProperty("local", false);
        return v;
    }

    static JsonObject record(Req q) {
        JsonObject r = q.i("recordId") > 0 ? q.db.row("records", q.i("recordId"))
                : recordFor(q.db, q.myId(), q.i("customerId"), q.i("pointId"), q.i("templateId"));
        if (r == null) return model(o("id", 0, "customerId", q.i("customerId"), "pointId", q.i("pointId"),
                "templateId", q.i("templateId"), "msgMedicals", new JsonArray()));
        return model(recordView(q.db, r));
    }

    /** Creates a record, or updates it when recordId > 0; attachments with id 0 are new, isActive "1" removes (as the client marks them). */
    static JsonObject saveRecord(Req q) {
        long now = System.currentTimeMillis();
        JsonObject r = q.i("recordId") > 0 ? q.db.row("records", q.i("recordId")) : null;
        if (r == null) r = q.db.insert("records", o("doctorId", q.myId(), "customerId", q.i("customerId")));
        r.addProperty("customerName", q.s("customerName"));
        r.addProperty("pointId", q.i("pointId"));
        r.addProperty("templateId", q.i("templateId"));
        r.addProperty("recordDate", q.l("recordDate") > 0 ? q.l("recordDate") : now);
        r.addProperty("typeId", q.i("typeId"));
        r.addProperty("typeName", q.s("typeName"));
        r.addProperty("content", q.s("content"));
        r.addProperty("upTime", now);
        if (q.has("msgMedicals")) {
            JsonArray items;
            try { items = JsonParser.parseString(q.s("msgMedicals")).getAsJsonArray(); } catch (Exception e) { throw fail("A100", "附件格式错误"); }
            for (JsonElement e : items) {
                JsonObject m = e.getAsJsonObject();
                JsonObject a = num(m, "id") > 0 ? q.db.row("attachments", num(m, "id")) : null;
                if (str(m, "isActive").equals("1")) { if (a != null) q.db.delete("attachments", str(a, "id")); continue; }
                if (a == null) a = q.db.insert("attachments", o("recordId", num(r, "id")));
                a.addProperty("msgBody", str(m, "msgBody"));
                a.addProperty("msgMedicalType", str(m, "msgMedicalType"));
                a.addProperty("msgTitle", str(m, "msgTitle"));
                a.addProperty("length", dbl(m, "length"));
                a.addProperty("isActive", "0");
            }
        }
        JsonObject reply = model(recordView(q.db, r));
        reply.addProperty("resDesc", "病程记录已保存");
        return reply;
    }

    static JsonObject deleteRecord(Req q) {
        List<String> ids = ids(q.s("msgMedicalIds"));
        if (!ids.isEmpty()) {
            for (String id : ids) q.db.delete("attachments", id);
            return ok("附件已删除");
        }
        JsonObject r = q.db.row("records", q.i("recordId"));
        if (r == null || num(r, "doctorId") != q.myId()) throw fail("A308", "病程记录不存在");
        for (JsonObject a : q.db.where("attachments", "recordId", num(r, "id"))) q.db.delete("attachments", str(a, "id"));
        q.db.delete("records", str(r, "id"));
        return ok("病程记录已删除");
    }
}
