// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. Project area: multi-centre research projects, their doctors and hospitals.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Api.*;

/** Tables: projects {title, status, templateId, ...}, projectMembers {projectId, doctorId, type = DoctorType}, projectApplies. */
final class ProjectApi {
    private ProjectApi() {}

    static void routes(Router r) {
        r.post("doctor/project/myList", q -> projects(q, true));
        r.post("doctor/project/other", q -> projects(q, false));
        r.post("doctor/project/detail", q -> model(view(q.db, project(q), q.myId())));
        r.post("doctor/project/applyFor", ProjectApi::applyFor);
        r.post("doctor/project/join", ProjectApi::join);
        r.post("doctor/project/addUser", ProjectApi::addUser);
        r.post("doctor/project/start", q -> setStatus(q, Values.ProjectStatus.starting, "项目已启动"));
        r.post("doctor/project/pause", q -> setStatus(q, Values.ProjectStatus.stoping, "项目已暂停"));
        r.post("doctor/project/hospitalList", ProjectApi::hospitals);
        r.post("doctor/project/doctorList", q -> {
            JsonObject p = project(q);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : members(q.db, p)) {
                JsonObject u = AccountApi.user(q.db, q.db.row("doctors", num(m, "doctorId")));
                u.addProperty("customerNum", plans(q.db, p, num(m, "doctorId")).size());
                out.add(u);
            }
            return list(out);
        });
    }

    static JsonObject project(Req q) {
        JsonObject p = q.db.row("projects", q.i("projectId"));
        if (p == null) throw fail("A601", "项目不存在");
        return p;
    }

    /** Participants (applicants excluded). */
    static List<JsonObject> members(Store db, JsonObject p) {
        return filter(db.where("projectMembers", "projectId", num(p, "id")), m -> num(m, "type") != Values.DoctorType.applying);
    }

    static int myType(Store db, JsonObject p, int me) {
        for (JsonObject m : db.where("projectMembers", "projectId", num(p, "id"))) if (num(m, "doctorId") == me) return num(m, "type");
        return Values.DoctorType.noapply;
    }

    /** Plans on the project's template by its doctors (one doctor when doctorId > 0). */
    static List<JsonObject> plans(Store db, JsonObject p, int doctorId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members(db, p))
            if (doctorId == 0 || num(m, "doctorId") == doctorId)
                out.addAll(filter(db.where("plans", "doctorId", num(m, "doctorId")), pl -> num(pl, "templateId") == num(p, "templateId")));
        return out;
    }

    static JsonObject view(Store db, JsonObject p, int me) {
        JsonObject v = copy(p);
        List<JsonObject> members = members(db, p), plans = plans(db, p, 0);
        int finished = 0, progress = 0;
        double sum = 0;
        for (JsonObject pl : plans) {
            if (str(pl, "status").equals("active")) {
                progress++;
                sum += dbl(TemplateApi.planView(db, pl), "completePercent");
            } else finished++;
        }
        Set<String> hospitals = new HashSet<>();
        for (JsonObject m : members) hospitals.add(str(db.row("doctors", num(m, "doctorId")), "hospital"));
        v.addProperty("doctorNum", members.size());
        v.addProperty("hospitalNum", hospitals.size());
        v.addProperty("customerNum", plans.size());
        v.addProperty("finshedCustomerNum", String.valueOf(finished));
        v.addProperty("progressCustomerNum", String.valueOf(progress));
        v.addProperty("avgProgress", progress == 0 ? 0 : Math.round(sum * 100 / progress));
        v.addProperty("finishedProgress", plans.isEmpty() ? 0 : Math.round(finished * 100.0 / plans.size()));
        v.addProperty("currentMyType", myType(db, p, me));
        JsonObject t = db.row("templates", num(p, "templateId"));
        if (t != null) v.add("template", TemplateApi.templateView(db, t, "d" + me));
        for (JsonObject m : members)
            if (num(m, "type") == Values.DoctorType.sponsor) {
                JsonObject d = db.row("doctors", num(m, "doctorId"));
                v.add("projectCreateDoctorInfo", o("projectId", num(p, "id"), "projectName", str(p, "title"), "doctorName", str(d, "doctorName"),
                        "mobile", str(d, "mobile"), "hospitalId", num(d, "hospitalId"), "hospitalName", str(d, "hospital"),
                        "departmentId", num(d, "departmentId"), "departmentName", str(d, "department"), "positionId", num(d, "positionId"),
                        "positionName", str(d, "position"), "areaId", num(d, "cityId"), "areaName", str(d, "city"), "createTime", lng(m, "createTime")));
            }
        return v;
    }

    static JsonObject projects(Req q, boolean mine) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : q.db.rows("projects")) {
            int type = myType(q.db, p, q.myId());
            boolean member = type != Values.DoctorType.noapply && type != Values.DoctorType.applying;
            if (member == mine) out.add(view(q.db, p, q.myId()));
        }
        return page(byTimeDesc(out), q.page(), 20);
    }

    /** Apply to create a new project: it starts as commitAsk with me as sponsor. */
    static JsonObject applyFor(Req q) {
        JsonObject a = q.json("applyInfo");
        if (str(a, "projectName").isEmpty()) throw fail("A602", "请输入项目名称");
        JsonObject p = q.db.insert("projects", o("title", str(a, "projectName"), "status", Values.ProjectStatus.commitAsk,
                "templateId", 0, "introduce", ""));
        q.db.insert("projectMembers", o("projectId", num(p, "id"), "doctorId", q.myId(), "type", Values.DoctorType.sponsor));
        a.addProperty("projectId", num(p, "id"));
        a.addProperty("createTime", lng(p, "createTime"));
        q.db.insert("projectApplies", copy(a));
        JsonObject reply = model(a);
        reply.addProperty("resDesc", "申请已提交，我们会尽快与您联系");
        return reply;
    }

    static JsonObject join(Req q) {
        JsonObject a = q.json("applyInfo"), p = q.db.row("projects", num(a, "projectId"));
        if (p == null) throw fail("A601", "项目不存在");
        if (myType(q.db, p, q.myId()) != Values.DoctorType.noapply) throw fail("A603", "您已申请或已加入该项目");
        q.db.insert("projectMembers", o("projectId", num(p, "id"), "doctorId", q.myId(), "type", Values.DoctorType.applying));
        a.addProperty("projectName", str(p, "title"));
        a.addProperty("createTime", System.currentTimeMillis());
        q.db.insert("projectApplies", copy(a));
        JsonObject reply = model(a);
        reply.addProperty("resDesc", "申请已提交，等待项目发起人审核");
        return reply;
    }

    static JsonObject addUser(Req q) {
        JsonObject p = project(q);
        int mine = myType(q.db, p, q.myId());
        if (mine != Values.DoctorType.sponsor && mine != Values.DoctorType.manager) throw fail("A604", "只有项目发起人或管理员可以添加医生");
        JsonObject d = q.db.doctorByMobile(q.s("mobile"));
        if (d == null) throw fail("A004", "该手机号尚未注册");
        // the client's authority codes (AddDoctorForProjectActivity): 0 co-manager, 4 view only
        int type = q.has("type") && q.i("type") == 0 ? Values.DoctorType.manager : Values.DoctorType.common;
        for (JsonObject m : q.db.where("projectMembers", "projectId", num(p, "id")))
            if (num(m, "doctorId") == num(d, "id")) { m.addProperty("type", type); return ok("已添加"); }
        q.db.insert("projectMembers", o("projectId", num(p, "id"), "doctorId", num(d, "id"), "type", type));
        return ok("已添加" + str(d, "doctorName") + "到项目");
    }

    static JsonObject setStatus(Req q, int status, String desc) {
        JsonObject p = project(q);
        if (myType(q.db, p, q.myId()) != Values.DoctorType.sponsor) throw fail("A604", "只有项目发起人可以操作");
        p.addProperty("status", status);
        if (status == Values.ProjectStatus.starting && lng(p, "startTime") == 0) p.addProperty("startTime", System.currentTimeMillis());
        return ok(desc);
    }

    static JsonObject hospitals(Req q) {
        JsonObject p = project(q);
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        for (JsonObject m : members(q.db, p)) {
            JsonObject d = q.db.row("doctors", num(m, "doctorId"));
            JsonObject h = byName.computeIfAbsent(str(d, "hospital"), k -> o("hospitalName", k, "name", str(d, "city"), "customerNum", 0,
                    "doctorNum", 0, "createTime", lng(m, "createTime")));
            h.addProperty("doctorNum", num(h, "doctorNum") + 1);
            h.addProperty("customerNum", num(h, "customerNum") + plans(q.db, p, num(d, "id")).size());
        }
        return list(new ArrayList<>(byName.values()));
    }
}
