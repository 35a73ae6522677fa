// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. Template area: catalogue, my/team template lists, plans (a customer's copy of
// a template), forms and answers, notes, and the home screen counts computed from the store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Api.*;

/**
 * Registers each template, survey, notes and home-screen route on the Router and answers it from
 * the Store, with doctor or team ownership keyed as a "d" or "t" prefix on the id. Catalogue and
 * subscription views come from templateView, which counts a template's points, notes and forms and
 * adds the owner's subscription status, top flag and active-plan count. Plan views first run
 * points, which dates each point from the plan's start date or a moved date and marks it onlyRead,
 * finished, current or later against today. Then links attaches saved answers and read marks, and
 * the home-screen lists filter those link states across the active plans in scope.
 */
final class TemplateApi {
    private TemplateApi() {}

    static void routes(Router r) {
        r.post("doctor/template/list", TemplateApi::myList);
        r.post("doctor/template/commonlist", TemplateApi::catalogue);
        r.param("doctor/template/", TemplateApi::detail);
        r.post("doctor/template/choiceTempletes", TemplateApi::choose);
        r.post("doctor/template/stop", q -> setStatus(q, Values.ActiveStatus.stopUse));
        r.post("doctor/template/start", q -> setStatus(q, Values.ActiveStatus.canUse));
        r.post("doctor/template/setTopStatus", TemplateApi::setTop);
        r.post("doctor/template/searchTemplates", TemplateApi::search);
        r.post("doctor/template/addByTemplateGroupIds", TemplateApi::addByGroups);
        r.post("doctor/template/home", TemplateApi::home);
        r.param("doctor/survey/", TemplateApi::survey);
        r.post("doctor/survey/answer", TemplateApi::answer);
        r.param("doctor/notes/", q -> {
            JsonObject n = q.db.row("notes", q.pathId);
            if (n == null) throw fail("A302", "该须知不存在");
            return model(n);
        });
        r.post("doctor/myIndex/statistics", TemplateApi::statistics);
        r.post("doctor/myIndex/doctorSurveylist", q -> page(doctorForms(q), q.page(), 20));
        r.post("doctor/myIndex/getUnSurveyCustomers", q -> page(unsubmitted(q), q.page(), 20));
        r.post("doctor/myIndex/receiveSurvey", q -> page(received(q), q.page(), 20));
        r.post("doctor/myIndex/batchSendMsg", TemplateApi::remindAll);
        r.post("doctor/myIndex/patientlist", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rel : CustomerApi.mine(q))
                if (CustomerApi.status(q.db, rel) == Values.CustomerStatusType.NEW) out.add(CustomerApi.customer(q.db, rel));
            JsonObject o = page(byTimeDesc(out), q.page(), 20);
            o.addProperty("sumCount", out.size());
            return o;
        });
    }

    // ---------------------------------------------------------------- subscriptions ("my templates")

    /** A subscription belongs to a doctor ("d12") or to a team ("t1001"). */
    static String owner(Req q) { return q.has("teamId") ? "t" + q.s("teamId") : "d" + q.myId(); }

    static JsonObject sub(Store db, String owner, int templateId) {
        for (JsonObject s : db.where("subs", "owner", owner)) if (num(s, "templateId") == templateId) return s;
        return null;
    }

    static JsonObject subscribe(Store db, String owner, int templateId) {
        JsonObject s = sub(db, owner, templateId);
        if (s == null) s = db.insert("subs", o("owner", owner, "templateId", templateId,
                "status", Values.ActiveStatus.canUse, "isTop", Values.TemplateTopStatus.unTop));
        return s;
    }

    static List<JsonObject> activePlans(Store db, String owner) {
        String key = owner.startsWith("t") ? "teamId" : "doctorId";
        return filter(db.where("plans", key, owner.substring(1)), p -> str(p, "status").equals("active"));
    }

    // ---------------------------------------------------------------- template views

    static JsonObject template(Store db, Object id) {
        JsonObject t = db.row("templates", id);
        if (t == null) throw fail("A301", "方案不存在或已下架");
        return t;
    }

    /** A catalogue template as seen by an owner (doctor or team). */
    static JsonObject templateView(Store db, JsonObject t, String owner) {
        int tid = num(t, "id");
        JsonObject s = sub(db, owner, tid);
        JsonObject v = copy(t, "points", "templateGroupId");
        v.addProperty("templateId", tid);
        JsonArray points = new JsonArray();
        int notes = 0, forms = 0, idx = 0;
        for (JsonObject p : objs(t, "points")) {
            JsonArray links = new JsonArray();
            int sort = 0;
            for (JsonObject l : objs(p, "links")) {
                links.add(linkView(l, ++sort, null, false, Values.MsgStatus.notSent));
                if (str(l, "linkType").equals(Values.TemplateType.form)) forms++; else notes++;
            }
            points.add(o("id", num(p, "id"), "pointName", str(p, "pointName"), "pointIndex", idx++, "pointTime", str(p, "pointTime"),
                    "pointDate", "", "pointStatus", "", "pointLinkList", links, "showStatusTitle", false));
        }
        v.add("templatePointList", points);
        v.add("surveyList", surveyList(t));
        List<JsonObject> pts = objs(t, "points");
        v.addProperty("allPointNum", pts.size());
        v.addProperty("pointQuantity", pts.size());
        v.addProperty("allNoteNum", notes);
        v.addProperty("allSurvyNum", forms);
        if (!pts.isEmpty()) { v.addProperty("startPoint", str(pts.get(0), "pointName")); v.addProperty("endPoint", str(pts.get(pts.size() - 1), "pointName")); }
        v.addProperty("hasTemplate", s != null);
        v.addProperty("status", s == null ? Values.ActiveStatus.canUse : str(s, "status"));
        v.addProperty("isTop", s == null ? Values.TemplateTopStatus.unTop : str(s, "isTop"));
        v.addProperty("isActive", "1");
        v.addProperty("upTime", s == null ? lng(t, "createTime") : lng(s, "createTime"));
        v.addProperty("customerNum", filter(activePlans(db, owner), p -> num(p, "templateId") == tid).size());
        v.addProperty("weixinUrl", "http://{host}/qiniu/img/qr/template_" + tid + ".png");
        if (owner.startsWith("t")) {
            v.addProperty("teamId", owner.substring(1));
        }
        return v;
    }

    static JsonArray surveyList(JsonObject t) {
        JsonArray out = new JsonArray();
        Set<Integer> seen = new HashSet<>();
        for (JsonObject p : objs(t, "points"))
            for (JsonObject l : objs(p, "links"))
                if (str(l, "linkType").equals(Values.TemplateType.form) && seen.add(num(l, "linkId"))) {
                    boolean only = str(l, "isDoctorOnly").equals(Values.DoctorOnly.isOnly);
                    out.add(o("id", num(l, "linkId"), "name", str(l, "linkTitle"), "doctorOnly", only, "isDoctorOnly", only));
                }
        return out;
    }

    /** PointLink; the link's id is the linkPointId the app sends back for forms and notes. */
    static JsonObject linkView(JsonObject l, int sort, JsonObject answer, boolean finished, String customerStatus) {
        int id = num(l, "id");
        return o("id", id, "linkPointId", id, "linkType", str(l, "linkType"), "linkId", num(l, "linkId"),
                "linkTitle", str(l, "linkTitle"), "title", str(l, "linkTitle"), "sortBy", sort,
                "score", answer == null ? dbl(l, "score") : dbl(answer, "score"),
                "isDoctorOnly", present(l, "isDoctorOnly") ? str(l, "isDoctorOnly") : Values.DoctorOnly.notOnly,
                "isDoctorModify", present(l, "isDoctorModify") ? str(l, "isDoctorModify") : "1",
                "status", "ACTIVE", "customerStatus", customerStatus, "isFinished", finished);
    }

    // ---------------------------------------------------------------- plans

    /** One point of a plan with its date and PointStatus. */
    static final class PointState {
        JsonObject point; LocalDate date; String status; int index;
        boolean due() { return status.equals(Values.PointStatus.current) || status.equals(Values.PointStatus.finished); }
    }

    /** One link of a plan with its answer (forms) and whether it is finished. */
    static final class LinkState {
        PointState pointState; JsonObject link, answer; boolean finished;
        boolean form() { return str(link, "linkType").equals(Values.TemplateType.form); }
        boolean doctorOnly() { return str(link, "isDoctorOnly").equals(Values.DoctorOnly.isOnly); }
    }

    /** Points before the start point are onlyRead; later ones get start date + day offset (or a moved date). */
    static List<PointState> points(Store db, JsonObject plan) {
        List<JsonObject> pts = objs(template(db, num(plan, "templateId")), "points");
        int start = 0;
        for (int k = 0; k < pts.size(); k++) if (num(pts.get(k), "id") == num(plan, "startPointId")) start = k;
        LocalDate startDate = parseDate(str(plan, "startDate"));
        if (startDate == null) startDate = dateOfMillis(lng(plan, "createTime"));
        JsonObject moved = present(plan, "pointDates") ? plan.getAsJsonObject("pointDates") : new JsonObject();
        List<PointState> out = new ArrayList<>();
        int current = -1;
        for (int k = 0; k < pts.size(); k++) {
            PointState ps = new PointState();
            ps.point = pts.get(k);
            ps.index = k;
            if (k >= start) {
                String m = str(moved, str(ps.point, "id"));
                ps.date = m.isEmpty() ? startDate.plusDays(num(ps.point, "day") - num(pts.get(start), "day")) : parseDate(m);
                if (ps.date != null && !ps.date.isAfter(today())) current = k;
            }
            out.add(ps);
        }
        for (PointState ps : out)
            ps.status = ps.index < start ? Values.PointStatus.onlyRead : ps.index < current ? Values.PointStatus.finished
                    : ps.index == current ? Values.PointStatus.current : Values.PointStatus.later;
        return out;
    }

    static List<LinkState> links(Store db, JsonObject plan) {
        List<LinkState> out = new ArrayList<>();
        JsonObject read = present(plan, "linkStatus") ? plan.getAsJsonObject("linkStatus") : new JsonObject();
        for (PointState ps : points(db, plan))
            for (JsonObject l : objs(ps.point, "links")) {
                LinkState ls = new LinkState();
                ls.pointState = ps;
                ls.link = l;
                ls.answer = answerOf(db, num(plan, "id"), num(l, "id"));
                ls.finished = ls.form() ? ls.answer != null : str(read, str(l, "id")).equals(Values.MsgStatus.read);
                out.add(ls);
            }
        return out;
    }

    static JsonObject answerOf(Store db, int planId, int linkPointId) {
        for (JsonObject a : db.where("answers", "planId", planId)) if (num(a, "linkPointId") == linkPointId) return a;
        return null;
    }

    static String customerStatus(LinkState ls) {
        return ls.finished ? Values.MsgStatus.read : ls.pointState.due() ? Values.MsgStatus.unread : Values.MsgStatus.notSent;
    }

    /** A plan read both as CustomerRecord and as Template (same field names); id = customerExtHospitalId. */
    static JsonObject planView(Store db, JsonObject plan) {
        JsonObject t = template(db, num(plan, "templateId"));
        JsonObject doctor = db.row("doctors", num(plan, "doctorId"));
        JsonObject v = copy(t, "points", "templateGroupId", "id", "createTime");
        int planId = num(plan, "id");
        v.addProperty("id", planId);
        v.addProperty("customerExtHospitalId", planId);
        v.addProperty("templateId", num(t, "id"));
        v.addProperty("customerId", num(plan, "customerId"));
        v.addProperty("doctorId", num(plan, "doctorId"));
        v.addProperty("doctorName", str(doctor, "doctorName"));
        v.addProperty("position", str(doctor, "position"));
        v.addProperty("createTime", lng(plan, "createTime"));
        v.addProperty("upTime", lng(plan, "upTime"));
        boolean active = str(plan, "status").equals("active");
        v.addProperty("status", active ? Values.ActiveStatus.canUse : Values.ActiveStatus.stopUse);
        v.addProperty("isActive", active ? "1" : "0");
        if (!str(plan, "teamId").isEmpty()) v.addProperty("teamId", str(plan, "teamId"));
        List<LinkState> links = links(db, plan);
        JsonObject isWrite = new JsonObject(), scores = new JsonObject();
        JsonArray points = new JsonArray();
        int notes = 0, forms = 0, doneNotes = 0, doneForms = 0;
        PointState current = null;
        for (PointState ps : points(db, plan)) {
            JsonArray pl = new JsonArray();
            int sort = 0;
            for (LinkState ls : links) {
                if (ls.pointState.index != ps.index) continue;
                pl.add(linkView(ls.link, ++sort, ls.answer, ls.finished, customerStatus(ls)));
                if (ps.status.equals(Values.PointStatus.onlyRead)) continue;
                if (ls.form()) {
                    forms++;
                    if (ls.finished) doneForms++;
                    isWrite.addProperty(str(ls.link, "id"), ls.finished ? "1" : "0");
                    scores.addProperty(str(ls.link, "id"), ls.answer == null ? "0" : str(ls.answer, "score"));
                } else {
                    notes++;
                    if (ls.finished) doneNotes++;
                }
            }
            if (ps.status.equals(Values.PointStatus.current)) current = ps;
            JsonObject pv = o("id", num(ps.point, "id"), "pointName", str(ps.point, "pointName"), "pointIndex", ps.index,
                    "pointTime", str(ps.point, "pointTime"), "pointDate", ps.date == null ? "" : ps.date.toString(),
                    "pointStatus", ps.status, "pointLinkList", pl, "showStatusTitle", false);
            JsonObject rec = CustomerApi.recordFor(db, num(plan, "doctorId"), num(plan, "customerId"), num(ps.point, "id"), num(t, "id"));
            if (rec != null) pv.add("customerPointRecord", CustomerApi.recordView(db, rec));
            points.add(pv);
        }
        List<JsonObject> pts = objs(t, "points");
        v.add("templatePointList", points);
        v.add("surveyIsWrite", isWrite);
        v.add("surveyScore", scores);
        v.add("surveyList", surveyList(t));
        v.addProperty("allPointNum", pts.size());
        v.addProperty("pointQuantity", pts.size());
        for (JsonObject p : pts) if (num(p, "id") == num(plan, "startPointId")) v.addProperty("startPoint", str(p, "pointName"));
        if (!pts.isEmpty()) v.addProperty("endPoint", str(pts.get(pts.size() - 1), "pointName"));
        v.addProperty("currentPointName", current == null ? "" : str(current.point, "pointName"));
        v.addProperty("currentPointIndex", current == null ? 0 : current.index);
        v.addProperty("allNoteNum", notes);
        v.addProperty("allSurvyNum", forms);
        v.addProperty("finishNoteNum", doneNotes);
        v.addProperty("finishSurvyNum", doneForms);
        v.addProperty("completePercent", notes + forms == 0 ? 0f : (float) (doneNotes + doneForms) / (notes + forms));
        v.addProperty("recordCount", filter(db.where("records", "customerId", num(plan, "customerId")),
                r -> num(r, "templateId") == num(t, "id")).size());
        return v;
    }

    // ---------------------------------------------------------------- template handlers

    static JsonObject myList(Req q) {
        String owner = owner(q), name = q.s("tempname");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : q.db.where("subs", "owner", owner)) {
            JsonObject t = q.db.row("templates", num(s, "templateId"));
            if (t != null && (name.isEmpty() || str(t, "templateName").contains(name))) out.add(templateView(q.db, t, owner));
        }
        out.sort(Comparator.comparing((JsonObject v) -> !str(v, "isTop").equals(Values.TemplateTopStatus.isTop))
                .thenComparing(v -> !str(v, "status").equals(Values.ActiveStatus.canUse))
                .thenComparing(v -> -lng(v, "upTime")));
        return page(out, q.page(), 50);
    }

    static JsonObject catalogue(Req q) {
        String owner = owner(q), name = q.s("tempname");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : q.db.rows("templates"))
            if ((q.i("templateGroupId") == 0 || num(t, "templateGroupId") == q.i("templateGroupId"))
                    && (name.isEmpty() || str(t, "templateName").contains(name)))
                out.add(templateView(q.db, t, owner));
        return page(out, q.page(), 20);
    }

    static JsonObject detail(Req q) {
        if (toInt(q.pathId, 0) == 0) throw fail("A301", "方案不存在或已下架");
        return model(templateView(q.db, template(q.db, q.pathId), owner(q)));
    }

    static JsonObject choose(Req q) {
        List<String> ids = templateIds(q);
        if (ids.isEmpty()) throw fail("A303", "请选择要添加的方案");
        String owner = owner(q);
        if (q.has("teamId")) TeamApi.requireMember(q, q.s("teamId"));
        JsonObject first = null;
        for (String id : ids) {
            JsonObject t = template(q.db, id);
            subscribe(q.db, owner, num(t, "id"));
            if (first == null) first = t;
        }
        JsonObject reply = model(templateView(q.db, first, owner));
        reply.addProperty("resDesc", "添加方案成功");
        return reply;
    }

    /** templateIds: the JSON text of a list of AddTemp strings, e.g. [{"id":"5"}, {"id":"6"}]. */
    static List<String> templateIds(Req q) {
        return ids(q.s("templateIds").replaceAll("[{}]|\"id\":", ""));
    }

    static JsonObject setStatus(Req q, String status) {
        for (String id : templateIds(q)) {
            JsonObject s = sub(q.db, "d" + q.myId(), toInt(id, 0));
            if (s == null) throw fail("A304", "该方案不在您的方案列表中");
            s.addProperty("status", status);
        }
        return ok(status.equals(Values.ActiveStatus.canUse) ? "方案已启用" : "方案已停用");
    }

    static JsonObject setTop(Req q) {
        JsonObject s = sub(q.db, "d" + q.myId(), q.i("templateId"));
        if (s == null) throw fail("A304", "该方案不在您的方案列表中");
        s.addProperty("isTop", q.s("type").equals(Values.TemplateTopStatus.isTop) ? Values.TemplateTopStatus.isTop : Values.TemplateTopStatus.unTop);
        return model(templateView(q.db, template(q.db, q.i("templateId")), "d" + q.myId()));
    }

    static JsonObject search(Req q) {
        String name = q.s("templateName");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : q.db.rows("templates"))
            if (str(t, "templateName").contains(name) || str(t, "templateDesc").contains(name))
                out.add(templateView(q.db, t, "d" + q.myId()));
        return page(out, Math.max(1, q.i("pageNum")), q.i("pageSize") > 0 ? q.i("pageSize") : 20);
    }

    static JsonObject addByGroups(Req q) {
        List<String> groups = ids(str(q.me, "templateGroupIds"));
        for (String gid : ids(q.s("templateGroupIds"))) {
            if (!groups.contains(gid)) groups.add(gid);
            for (JsonObject t : q.db.where("templates", "templateGroupId", gid)) subscribe(q.db, "d" + q.myId(), num(t, "id"));
        }
        q.me.addProperty("templateGroupIds", String.join(",", groups));
        return ok("方案已添加到我的方案");
    }

    /** {newList: recently added, commonList: most used} of my or the team's templates. */
    static JsonObject home(Req q) {
        String owner = owner(q);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject s : q.db.where("subs", "owner", owner))
            if (str(s, "status").equals(Values.ActiveStatus.canUse) && q.db.row("templates", num(s, "templateId")) != null)
                all.add(templateView(q.db, q.db.row("templates", num(s, "templateId")), owner));
        List<JsonObject> newest = filter(all, v -> num(v, "customerNum") == 0), common = filter(all, v -> num(v, "customerNum") > 0);
        newest.sort((a, b) -> Long.compare(lng(b, "upTime"), lng(a, "upTime")));
        common.sort((a, b) -> num(b, "customerNum") - num(a, "customerNum"));
        return model(o("newList", arr(newest.subList(0, Math.min(3, newest.size()))),
                "commonList", arr(common.subList(0, Math.min(5, common.size())))));
    }

    // ---------------------------------------------------------------- forms and answers

    static JsonObject planFor(Req q, String planKey, int linkPointId) {
        JsonObject plan = q.db.row("plans", q.i(planKey));
        if (plan != null) return plan;
        for (JsonObject p : q.db.where("plans", "customerId", q.i("customerId")))
            for (LinkState ls : links(q.db, p)) if (num(ls.link, "id") == linkPointId) return p;
        return null;
    }

    /** The questionnaire with this customer's answers for the link marked on its options. */
    static JsonObject survey(Req q) {
        JsonObject s = q.db.row("surveys", q.pathId);
        if (s == null) throw fail("A305", "该量表不存在");
        JsonObject plan = planFor(q, "customerExtHosp", q.i("linkPointId"));
        JsonObject ans = plan == null ? null : answerOf(q.db, num(plan, "id"), q.i("linkPointId"));
        Map<String, JsonObject> given = new LinkedHashMap<>();
        if (ans != null) {
            for (JsonObject a : objs(ans, "answers")) given.put(str(a, "q"), a);
            if (str(ans, "by").equals("customer")) ans.addProperty("doctorRead", true);
        }
        JsonObject v = copy(s, "questionList");
        JsonArray questions = new JsonArray();
        for (JsonObject qu : objs(s, "questionList")) {
            JsonObject a = given.get(str(qu, "id"));
            List<String> chosen = a == null ? List.of() : ids(str(a, "o"));
            JsonObject qv = copy(qu, "optionList");
            qv.addProperty("surveyId", num(s, "id"));
            qv.addProperty("isAnswer", a != null);
            qv.addProperty("isActive", true);
            JsonArray opts = new JsonArray();
            for (JsonObject op : objs(qu, "optionList")) {
                JsonObject ov = copy(op);
                boolean sel = chosen.contains(str(op, "id"));
                ov.addProperty("questionId", num(qu, "id"));
                ov.addProperty("surveyId", num(s, "id"));
                ov.addProperty("selected", sel);
                if (sel) {
                    ov.addProperty("customerOptionText", str(op, "optionText"));
                    ov.addProperty("customerOptionValue", str(op, "id"));
                    ov.addProperty("customerOptionScore", dbl(op, "optionScore"));
                }
                opts.add(ov);
            }
            if (a != null && !str(a, "v").isEmpty()) {
                qv.addProperty("value", str(a, "v"));
                if (opts.size() == 0) opts.add(o("id", -1, "optionText", str(a, "v"), "customerOptionText", str(a, "v"),
                        "customerOptionValue", str(a, "v"), "selected", true, "questionId", num(qu, "id")));
                else for (JsonElement e : opts) e.getAsJsonObject().addProperty("customerOptionValue", str(a, "v"));
                if (str(qu, "questionType").equals(Values.QuestionType.DrawPic) && opts.size() > 0)
                    opts.get(0).getAsJsonObject().addProperty("optionText", str(a, "v"));   // the drawing over the picture
            }
            qv.add("optionList", opts);
            questions.add(qv);
        }
        v.add("questionList", questions);
        JsonObject doctor = plan == null ? q.me : q.db.row("doctors", num(plan, "doctorId"));
        v.addProperty("doctorName", str(doctor, "doctorName"));
        v.addProperty("finished", ans != null);
        v.addProperty("isFinished", ans != null);
        v.addProperty("score", ans == null ? 0 : dbl(ans, "score"));
        v.addProperty("value", ans == null ? "" : str(ans, "score"));
        v.addProperty("modifyDate", ans == null ? 0 : lng(ans, "upTime"));
        return model(v);
    }

    /** answerContent = [{"q": questionId, "o": "optionId[,optionId]" or "-1", "v": text}, ...]. */
    static JsonObject answer(Req q) {
        int linkPointId = q.i("linkPointId");
        JsonObject plan = planFor(q, "customerExtHosp", linkPointId);
        if (plan == null) throw fail("A306", "未找到该患者的随访方案");
        LinkState target = null;
        for (LinkState ls : links(q.db, plan)) if (num(ls.link, "id") == linkPointId) target = ls;
        if (target == null) throw fail("A305", "该量表不在此方案中");
        JsonArray items;
        try { items = JsonParser.parseString(q.s("answerContent")).getAsJsonArray(); } catch (Exception e) { throw fail("A100", "答案格式错误"); }
        JsonObject s = q.db.row("surveys", num(target.link, "linkId"));
        double score = 0;
        for (JsonElement e : items)
            for (String oid : ids(str(e.getAsJsonObject(), "o")))
                for (JsonObject qu : objs(s, "questionList"))
                    for (JsonObject op : objs(qu, "optionList")) if (str(op, "id").equals(oid)) score += dbl(op, "optionScore");
        JsonObject old = answerOf(q.db, num(plan, "id"), linkPointId);
        if (old != null) q.db.delete("answers", str(old, "id"));
        long now = System.currentTimeMillis();
        q.db.insert("answers", o("planId", num(plan, "id"), "linkPointId", linkPointId, "surveyId", num(target.link, "linkId"),
                "customerId", num(plan, "customerId"), "by", "doctor", "answers", items, "score", score,
                "doctorRead", true, "createTime", old == null ? now : lng(old, "createTime"), "upTime", now));
        plan.addProperty("upTime", now);
        if (old == null) MiscApi.award(q.db, q.myId(), "answer");
        return ok("量表已保存");
    }

    // ---------------------------------------------------------------- home screen

    /** Active plans in scope: the team's when teamId is given, else mine. */
    static List<JsonObject> scope(Req q) { return activePlans(q.db, owner(q)); }

    static JsonObject writeTemplate(Store db, JsonObject plan, PointState ps, JsonArray links) {
        JsonObject rel = db.row("relations", num(plan, "relationId")), pat = db.row("patients", num(plan, "customerId"));
        return o("customerId", num(plan, "customerId"), "customerName", str(pat, "customerName"), "customerAlias", str(rel, "customerAlias"),
                "face", str(pat, "face"), "customerExtHospitalId", num(plan, "id"), "templateId", num(plan, "templateId"),
                "templateName", str(plan, "templateName"), "pointId", num(ps.point, "id"), "pointName", str(ps.point, "pointName"),
                "firstPointStartTime", ps.date == null ? "" : ps.date.toString(), "followPointLinkList", links,
                "createTime", ps.date == null ? 0 : millisOf(ps.date));
    }

    /** Due doctor-only forms not yet filled, one row per plan point. */
    static List<JsonObject> doctorForms(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject plan : scope(q)) {
            Map<Integer, JsonArray> byPoint = new LinkedHashMap<>();
            Map<Integer, PointState> states = new LinkedHashMap<>();
            for (LinkState ls : links(q.db, plan))
                if (ls.form() && ls.doctorOnly() && ls.pointState.due() && !ls.finished) {
                    JsonArray l = byPoint.computeIfAbsent(ls.pointState.index, k -> new JsonArray());
                    l.add(linkView(ls.link, l.size() + 1, null, false, Values.WriteTemplateReadStatus.unread));
                    states.put(ls.pointState.index, ls.pointState);
                }
            for (Map.Entry<Integer, JsonArray> e : byPoint.entrySet())
                out.add(writeTemplate(q.db, plan, states.get(e.getKey()), e.getValue()));
        }
        out.sort(Comparator.comparingLong(v -> lng(v, "createTime")));
        return out;
    }

    /** Plans with due customer forms that the customer has not submitted. */
    static List<JsonObject> unsubmitted(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject plan : scope(q)) {
            boolean missing = false;
            for (LinkState ls : links(q.db, plan)) missing |= ls.form() && !ls.doctorOnly() && ls.pointState.due() && !ls.finished;
            if (!missing) continue;
            JsonObject rel = q.db.row("relations", num(plan, "relationId")), pat = q.db.row("patients", num(plan, "customerId"));
            out.add(o("id", num(plan, "id"), "customerId", num(plan, "customerId"), "customerName", str(pat, "customerName"),
                    "templateId", num(plan, "templateId"), "face", str(pat, "face"), "customerAlias", str(rel, "customerAlias"),
                    "customerExtHospitalId", num(plan, "id"), "teamId", str(plan, "teamId"), "loadMore", 0));
        }
        return out;
    }

    /** Forms the customers submitted, newest first; customerStatus says whether I opened them. */
    static List<JsonObject> received(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject plan : scope(q)) {
            Map<Integer, JsonArray> byPoint = new LinkedHashMap<>();
            Map<Integer, PointState> states = new LinkedHashMap<>();
            Map<Integer, Long> latest = new LinkedHashMap<>();
            for (LinkState ls : links(q.db, plan))
                if (ls.answer != null && str(ls.answer, "by").equals("customer")) {
                    JsonArray l = byPoint.computeIfAbsent(ls.pointState.index, k -> new JsonArray());
                    l.add(linkView(ls.link, l.size() + 1, ls.answer, true, bool(ls.answer, "doctorRead")
                            ? Values.WriteTemplateReadStatus.read : Values.WriteTemplateReadStatus.unread));
                    states.put(ls.pointState.index, ls.pointState);
                    latest.merge(ls.pointState.index, lng(ls.answer, "upTime"), Math::max);
                }
            for (Map.Entry<Integer, JsonArray> e : byPoint.entrySet()) {
                JsonObject w = writeTemplate(q.db, plan, states.get(e.getKey()), e.getValue());
                w.addProperty("createTime", latest.get(e.getKey()));
                out.add(w);
            }
        }
        return byTimeDesc(out);
    }

    static JsonObject remindAll(Req q) {
        List<JsonObject> list = unsubmitted(q);
        for (JsonObject u : list)
            q.db.insert("reminders", o("doctorId", q.myId(), "customerId", num(u, "customerId"), "planId", num(u, "id"), "type", "survey"));
        return ok(list.isEmpty() ? "暂无需要提醒的患者" : "已提醒" + list.size() + "位患者填写量表");
    }

    static JsonObject statistics(Req q) {
        int me = q.myId(), noGroup = 0, unreadAnswers = 0, pending = 0;
        List<JsonObject> mine = CustomerApi.mine(q);
        for (JsonObject rel : mine) if (CustomerApi.status(q.db, rel) == Values.CustomerStatusType.NEW) noGroup++;
        Set<Integer> templates = new HashSet<>();
        for (JsonObject plan : activePlans(q.db, "d" + me)) {
            templates.add(num(plan, "templateId"));
            for (JsonObject a : q.db.where("answers", "planId", num(plan, "id")))
                if (str(a, "by").equals("customer") && !bool(a, "doctorRead")) unreadAnswers++;
        }
        for (JsonObject m : q.db.where("teamMessages", "toDoctorId", me))
            if (num(m, "type") == Values.MessageType.Invite || num(m, "type") == Values.MessageType.Apply) pending++;
        int myTemplates = filter(q.db.where("subs", "owner", "d" + me), s -> str(s, "status").equals(Values.ActiveStatus.canUse)).size();
        return model(o("myTemplate", myTemplates, "noGroupCustomer", noGroup, "firstnoGroupCustomer", noGroup,
                "myCustomer", mine.size(), "groupTemplate", templates.size(), "doctorSurvey", doctorForms(q).size(),
                "doctorReceiveSurvey", unreadAnswers, "noCustomerSurvey", unsubmitted(q).size(), "centerRequest", pending,
                "allCredit", MiscApi.creditSum(q.db, me),
                "newCredit", MiscApi.creditSince(q.db, me, millisOf(today()))));
    }
}
