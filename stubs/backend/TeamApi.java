// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. Team area: teams, members, invitations/applications, notices, team customers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Api.*;

/**
 * Tables: teams (id is a string), teamMembers, teamMessages (to/from doctor, typed by
 * Values.MessageType), teamInvites (phones not registered yet), notices (msgBoard; replies have a
 * parentId), teamCustomers (a doctor relation shared into a team; doctorIds = assigned doctors).
 */
final class TeamApi {
    private TeamApi() {}

    static void routes(Router r) {
        r.post("team/add", TeamApi::create);
        r.post("team/update", TeamApi::update);
        r.post("team/verifyName", q -> {
            checkName(q.db, q.s("name"), q.s("id"));
            return ok("该名称可以使用");
        });
        r.post("team/list", TeamApi::listTeams);
        r.post("team/detail", q -> model(teamView(q.db, team(q.db, q.s("id")), q.myId())));
        r.post("team/myTeam", q -> model(teamView(q.db, team(q.db, q.s("id")), q.myId())));
        r.post("team/search", TeamApi::search);
        r.post("team/setting", TeamApi::setting);
        r.post("team/message/list", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : byTimeDesc(q.db.where("teamMessages", "toDoctorId", q.myId()))) out.add(messageView(q.db, m, q.myId()));
            return page(out, q.page(), 50);
        });
        r.post("team/message/detail", q -> {
            JsonObject m = myMessage(q);
            m.addProperty("read", true);
            return model(messageView(q.db, m, q.myId()));
        });
        r.post("team/message/delete", q -> {
            q.db.delete("teamMessages", str(myMessage(q), "id"));
            return ok("消息已删除");
        });
        r.post("team/message/handle", TeamApi::handle);
        r.post("team/doctor/list", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : members(q.db, q.s("id"))) out.add(memberView(q.db, m));
            out.sort((a, b) -> num(a, "roleId") - num(b, "roleId"));
            return list(out);
        });
        r.post("team/doctor/request", q -> {
            JsonObject body = q.json("team"), t = team(q.db, str(body, "id"));
            requireInviter(q, t);
            int n = 0;
            for (JsonObject inv : objs(body, "mobileList")) n += invite(q, t, str(inv, "mobile"), str(inv, "doctorName"));
            return ok("已向" + n + "位医生发出邀请");
        });
        r.post("team/doctor/delete", TeamApi::removeMember);
        r.post("team/doctor/setting", TeamApi::memberSetting);
        r.post("team/doctor/detail", q -> {
            JsonObject m = member(q.db, q.s("teamId"), q.i("doctorId"));
            if (m == null) throw fail("A402", "该医生不是团队成员");
            return model(memberView(q.db, m));
        });
        r.post("team/doctor/apply", TeamApi::apply);
        r.post("team/doctor/assign", q -> {
            JsonObject tc = teamCustomer(q.db, q.s("teamId"), q.i("customerId"));
            requireMember(q, q.s("teamId"));
            if (member(q.db, q.s("teamId"), q.i("newDoctorId")) == null) throw fail("A402", "该医生不是团队成员");
            List<String> ids = ids(str(tc, "doctorIds"));
            ids.remove(q.s("oldDoctorId"));
            if (!ids.contains(q.s("newDoctorId"))) ids.add(q.s("newDoctorId"));
            tc.addProperty("doctorIds", String.join(",", ids));
            return ok("分配成功");
        });
        r.post("team/doctor/assignList", q -> {
            JsonObject tc = teamCustomer(q.db, q.s("teamId"), q.i("customerId"));
            List<String> ids = ids(str(tc, "doctorIds"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : members(q.db, q.s("teamId"))) {
                JsonObject v = memberView(q.db, m);
                v.addProperty("isAssign", ids.contains(str(m, "doctorId")) ? 1 : 0);
                out.add(v);
            }
            return list(out);
        });
        r.post("team/doctor/deleteCustomerExtHospital", CustomerApi::stopPlan);
        r.post("team/doctor/deleteTeamCustomerDoctor", q -> {
            JsonObject tc = teamCustomer(q.db, q.s("teamId"), q.i("customerId"));
            List<String> ids = ids(str(tc, "doctorIds"));
            ids.remove(q.s("doctorId"));
            tc.addProperty("doctorIds", String.join(",", ids));
            return ok("已取消分配");
        });
        r.post("team/doctor/share", TeamApi::share);
        r.post("team/doctor/deleteShareCustomer", q -> {
            int n = 0;
            for (JsonObject tc : q.db.rows("teamCustomers"))
                if ((num(tc, "relationId") == q.i("id") || num(tc, "id") == q.i("id")) && canManage(q.db, str(tc, "teamId"), q.myId())) {
                    q.db.delete("teamCustomers", str(tc, "id"));
                    n++;
                }
            if (n == 0) throw fail("A403", "只有团队创建者可以移除共享的患者");
            return ok("已移除该患者");
        });
        r.post("team/msgBoard/save", TeamApi::saveNotice);
        r.post("team/msgBoard/list", q -> {
            requireMember(q, q.s("teamId"));
            List<JsonObject> out = new ArrayList<>();
            int files = 0;
            for (JsonObject n : notices(q.db, q.s("teamId"))) {
                out.add(noticeView(q.db, n));
                files += arrOf(n, "teamFileList").size();
            }
            return model(o("resultList", arr(out), "fileTotal", files));
        });
        r.post("team/msgBoard/reply", q -> {
            JsonObject b = q.json("reply"), parent = q.db.row("notices", num(b, "messageBoardId"));
            if (parent == null) throw fail("A404", "该公告已删除");
            requireMember(q, str(parent, "teamId"));
            if (str(b, "content").isEmpty()) throw fail("A405", "请输入回复内容");
            q.db.insert("notices", o("parentId", num(parent, "id"), "teamId", str(parent, "teamId"), "type", 1,
                    "title", str(parent, "title"), "content", str(b, "content"), "doctorId", q.myId(), "teamFileList", new JsonArray()));
            return ok("回复成功");
        });
        r.post("team/msgBoard/detail", q -> {
            JsonObject n = q.db.row("notices", q.i("messageBoardId"));
            if (n == null) throw fail("A404", "该公告已删除");
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject rep : q.db.where("notices", "parentId", num(n, "id"))) replies.add(noticeView(q.db, rep));
            return model(o("messageBoard", noticeView(q.db, n), "teamMessageBoardList", arr(replies)));
        });
        r.post("team/customer/groupList", TeamApi::groupList);
        r.post("team/customer/customerList", TeamApi::customerList);
        r.post("team/customer/importCustomer", TeamApi::importCustomers);
        r.post("team/customer/noTeamCustomer", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rel : q.db.where("relations", "doctorId", q.i("doctorId") > 0 ? q.i("doctorId") : q.myId()))
                if (teamCustomerOrNull(q.db, q.s("teamId"), num(rel, "customerId")) == null) out.add(CustomerApi.customer(q.db, rel));
            return page(out, Math.max(1, q.i("pageNum")), q.i("pageSize") > 0 ? q.i("pageSize") : 10);
        });
        r.post("team/customer/detail", q -> {
            JsonObject rel = q.db.row("relations", q.i("customerExtHospitalId"));
            if (rel == null) throw fail("A307", "未找到该患者");
            JsonObject c = CustomerApi.customer(q.db, rel);
            for (JsonObject tc : q.db.where("teamCustomers", "relationId", num(rel, "id")))
                if (member(q.db, str(tc, "teamId"), q.myId()) != null) addTeamFields(q.db, c, str(tc, "teamId"));
            return model(c);
        });
        r.post("doctor/op/mobile", TeamApi::checkMobile);
        r.post("doctor/op/detail", q -> {
            JsonObject d = q.db.row("doctors", q.i("doctorId"));
            if (d == null) throw fail("A004", "该医生不存在");
            return model(AccountApi.user(q.db, d));
        });
    }

    // ---------------------------------------------------------------- lookups

    static JsonObject team(Store db, String id) {
        JsonObject t = db.row("teams", id);
        if (t == null) throw fail("A400", "团队不存在或已解散");
        return t;
    }

    static List<JsonObject> members(Store db, String teamId) { return db.where("teamMembers", "teamId", teamId); }

    static JsonObject member(Store db, String teamId, int doctorId) {
        for (JsonObject m : members(db, teamId)) if (num(m, "doctorId") == doctorId) return m;
        return null;
    }

    static JsonObject requireMember(Req q, String teamId) {
        team(q.db, teamId);
        JsonObject m = member(q.db, teamId, q.myId());
        if (m == null) throw fail("A402", "您不是该团队成员");
        return m;
    }

    static boolean canManage(Store db, String teamId, int doctorId) {
        JsonObject m = member(db, teamId, doctorId);
        return m != null && num(m, "roleId") != Values.TeamMemberRole.Member;
    }

    static void requireManager(Req q, String teamId) {
        requireMember(q, teamId);
        if (!canManage(q.db, teamId, q.myId())) throw fail("A403", "只有团队创建者或管理员可以操作");
    }

    static void requireInviter(Req q, JsonObject t) {
        JsonObject m = requireMember(q, str(t, "id"));
        boolean ok = canManage(q.db, str(t, "id"), q.myId()) || (num(t, "requestType") == Values.TeamInviteType.Authorize
                && num(m, "requestSwitch") == Values.SwitchStatus.open);
        if (!ok) throw fail("A403", "您没有邀请成员的权限");
    }

    static JsonObject teamCustomerOrNull(Store db, String teamId, int customerId) {
        for (JsonObject tc : db.where("teamCustomers", "teamId", teamId)) if (num(tc, "customerId") == customerId) return tc;
        return null;
    }

    static JsonObject teamCustomer(Store db, String teamId, int customerId) {
        JsonObject tc = teamCustomerOrNull(db, teamId, customerId);
        if (tc == null) throw fail("A406", "该患者不在团队中");
        return tc;
    }

    /** The doctor relation through which a team sees that customer. */
    static JsonObject teamRelation(Store db, String teamId, int customerId) {
        JsonObject tc = teamCustomerOrNull(db, teamId, customerId);
        return tc == null ? null : db.row("relations", num(tc, "relationId"));
    }

    /** True when the relation's customer is shared into a team the caller belongs to. */
    static boolean sharedWithMe(Req q, JsonObject rel) {
        for (JsonObject tc : q.db.where("teamCustomers", "relationId", num(rel, "id")))
            if (member(q.db, str(tc, "teamId"), q.myId()) != null) return true;
        return false;
    }

    static void addTeamFields(Store db, JsonObject c, String teamId) {
        JsonObject tc = teamCustomerOrNull(db, teamId, num(c, "customerId"));
        if (tc == null) return;
        c.addProperty("teamType", str(tc, "teamType"));
        c.addProperty("opName", str(db.row("doctors", num(tc, "opDoctorId")), "doctorName"));
        c.addProperty("isAssign", ids(str(tc, "doctorIds")).isEmpty() ? 0 : 1);
        c.addProperty("teamCustomerId", num(tc, "id"));
    }

    static void checkName(Store db, String name, String exceptId) {
        if (name.isEmpty()) throw fail("A407", "请输入团队名称");
        for (JsonObject t : db.rows("teams"))
            if (str(t, "name").equals(name) && !str(t, "id").equals(exceptId)) throw fail("A408", "团队名称已存在，请换一个名称");
    }

    // ---------------------------------------------------------------- views

    static JsonObject teamView(Store db, JsonObject t, int me) {
        String id = str(t, "id");
        JsonObject v = copy(t);
        JsonObject creator = db.row("doctors", num(t, "creatorId")), mine = member(db, id, me);
        v.addProperty("creator", str(creator, "doctorName"));
        v.addProperty("mobile", str(creator, "mobile"));
        v.addProperty("doctorNum", members(db, id).size());
        v.addProperty("hasDoctor", mine == null ? Values.JoinStatus.NotJoin : Values.JoinStatus.HasJoin);
        v.addProperty("stick", mine == null ? Values.IsTop.No : num(mine, "stick"));
        v.addProperty("messageRemind", mine == null ? Values.IsRemind.Yes : num(mine, "messageRemind"));
        JsonArray specs = new JsonArray();
        for (JsonObject s : objs(t, "specialtyList")) {
            JsonObject sv = copy(s);
            sv.addProperty("teamId", id);
            sv.addProperty("teamName", str(t, "name"));
            specs.add(sv);
        }
        v.add("specialtyList", specs);
        List<JsonObject> customers = db.where("teamCustomers", "teamId", id);
        v.addProperty("allCustomerCount", customers.size());
        v.addProperty("undisCustomerCount", filter(customers, c -> ids(str(c, "doctorIds")).isEmpty()).size());
        v.addProperty("allTemplateCount", db.where("subs", "owner", "t" + id).size());
        List<JsonObject> plans = TemplateApi.activePlans(db, "t" + id);
        v.addProperty("allocationTemplateCount", plans.size());
        int byDoctor = 0, byCustomer = 0;
        for (JsonObject p : plans)
            for (JsonObject a : db.where("answers", "planId", num(p, "id"))) if (str(a, "by").equals("customer")) byCustomer++; else byDoctor++;
        v.addProperty("doctorSurveyCount", byDoctor);
        v.addProperty("doctorReceiveSurveyCount", byCustomer);
        v.addProperty("customerSurveyCount", byCustomer);
        v.addProperty("messageCount", filter(db.where("teamMessages", "teamId", id), m -> num(m, "toDoctorId") == me && !bool(m, "read")).size());
        v.addProperty("requestMobileCount", filter(db.where("teamMessages", "teamId", id), m -> num(m, "type") == Values.MessageType.Invite).size()
                + db.where("teamInvites", "teamId", id).size());
        List<JsonObject> boards = new ArrayList<>();
        for (JsonObject n : notices(db, id)) if (boards.size() < 3) boards.add(noticeView(db, n));
        v.add("messageBoardList", arr(boards));
        v.addProperty("messageBoardCount", notices(db, id).size());
        return v;
    }

    static JsonObject memberView(Store db, JsonObject m) {
        JsonObject d = db.row("doctors", num(m, "doctorId"));
        int role = num(m, "roleId");
        return o("doctorId", num(m, "doctorId"), "doctorName", str(d, "doctorName"), "face", str(d, "face"),
                "hospital", str(d, "hospital"), "department", str(d, "department"), "position", str(d, "position"),
                "teamId", str(m, "teamId"), "roleId", role,
                "roleName", role == Values.TeamMemberRole.Creator ? "创建者" : role == Values.TeamMemberRole.Manager ? "管理员" : "成员",
                "requestSwitch", num(m, "requestSwitch"), "templateSwitch", num(m, "templateSwitch"), "isAssign", 0,
                "createTime", lng(m, "createTime"));
    }

    static JsonObject messageView(Store db, JsonObject m, int me) {
        JsonObject v = copy(m);
        JsonObject t = db.row("teams", str(m, "teamId")), from = db.row("doctors", num(m, "fromDoctorId"));
        if (t != null) { v.add("team", teamView(db, t, me)); v.addProperty("teamName", str(t, "name")); }
        if (from != null) v.add("doctorBasic", AccountApi.user(db, from));
        return v;
    }

    static List<JsonObject> notices(Store db, String teamId) {
        return byTimeDesc(filter(db.where("notices", "teamId", teamId), n -> num(n, "parentId") == 0));
    }

    static JsonObject noticeView(Store db, JsonObject n) {
        JsonObject v = copy(n);
        JsonObject d = db.row("doctors", num(n, "doctorId")), t = db.row("teams", str(n, "teamId"));
        v.addProperty("doctorName", str(d, "doctorName"));
        v.addProperty("face", str(d, "face"));
        v.addProperty("teamName", str(t, "name"));
        v.addProperty("fileNum", arrOf(n, "teamFileList").size());
        v.addProperty("replyNum", db.where("notices", "parentId", num(n, "id")).size());
        for (String k : new String[]{"templateId", "customerId", "customerDoctorId", "formId"})   // left out when not linked
            if (num(n, k) > 0) v.addProperty(k, num(n, k)); else v.remove(k);
        v.addProperty("status", 1);
        return v;
    }

    // ---------------------------------------------------------------- messages

    static void message(Store db, int to, int from, JsonObject t, int type, String content, String remark) {
        db.insert("teamMessages", o("toDoctorId", to, "fromDoctorId", from, "teamId", str(t, "id"), "teamName", str(t, "name"),
                "type", type, "content", content, "remark", remark, "read", false, "upTime", System.currentTimeMillis()));
    }

    static JsonObject myMessage(Req q) {
        JsonObject m = q.db.row("teamMessages", q.s("id"));
        if (m == null || num(m, "toDoctorId") != q.myId()) throw fail("A409", "消息不存在");
        return m;
    }

    static void addMember(Store db, JsonObject t, int doctorId, int role) {
        if (member(db, str(t, "id"), doctorId) != null) return;
        int open = Values.SwitchStatus.open;
        db.insert("teamMembers", o("teamId", str(t, "id"), "doctorId", doctorId, "roleId", role, "requestSwitch", open,
                "templateSwitch", open, "messageRemind", Values.IsRemind.Yes, "stick", Values.IsTop.No));
    }

    /** Invites a phone: a registered doctor gets an Invite message, an unknown phone is kept for later. Returns 1 when sent. */
    static int invite(Req q, JsonObject t, String mobile, String name) {
        JsonObject d = q.db.doctorByMobile(mobile);
        if (d == null) {
            q.db.insert("teamInvites", o("teamId", str(t, "id"), "mobile", mobile, "doctorName", name, "fromDoctorId", q.myId()));
            return 1;
        }
        if (member(q.db, str(t, "id"), num(d, "id")) != null || pendingInvite(q.db, t, num(d, "id")) != null) return 0;
        message(q.db, num(d, "id"), q.myId(), t, Values.MessageType.Invite,
                str(q.me, "doctorName") + "邀请您加入团队“" + str(t, "name") + "”", "");
        return 1;
    }

    static JsonObject pendingInvite(Store db, JsonObject t, int doctorId) {
        for (JsonObject m : db.where("teamMessages", "toDoctorId", doctorId))
            if (str(m, "teamId").equals(str(t, "id")) && num(m, "type") == Values.MessageType.Invite) return m;
        return null;
    }

    // ---------------------------------------------------------------- handlers

    static JsonObject create(Req q) {
        JsonObject b = q.json("team");
        checkName(q.db, str(b, "name"), "");
        int type = num(b, "type");
        List<JsonObject> specs = objs(b, "specialtyList");
        String id = String.valueOf(Math.max(1000, q.db.nextId("teams")));
        String face = str(b, "face").isEmpty() ? "http://{host}/qiniu/img/team/ic_team_head_1.png" : str(b, "face");
        JsonObject t = q.db.insert("teams", o("id", id, "name", str(b, "name"), "face", face, "detail", str(b, "detail"),
                "remark", str(b, "remark"), "creatorId", q.myId(), "type", type, "status", 1, "isActive", "1",
                "specialtyList", arr(specs),
                "specialtyId", specs.isEmpty() ? num(q.me, "specialtyId") : num(specs.get(0), "specialtyId"),
                "specialtyName", specs.isEmpty() ? str(q.me, "specialtyName") : str(specs.get(0), "specialtyName"),
                "hospitalId", num(b, "hospitalId") > 0 ? num(b, "hospitalId") : num(q.me, "hospitalId"),
                "hospitalName", str(b, "hospitalName").isEmpty() ? str(q.me, "hospital") : str(b, "hospitalName"),
                "departmentId", num(b, "departmentId") > 0 ? num(b, "departmentId") : num(q.me, "departmentId"),
                "departmentName", str(b, "departmentName").isEmpty() ? str(q.me, "department") : str(b, "departmentName"),
                "applyType", Values.TeamApplyType.Specialty, "requestType", Values.TeamInviteType.Authorize,
                "addTemplateType", Values.TeamAddTemplateType.Authorize, "addCustomerType", Values.TeamAddTemplateType.Authorize,
                "addSurveyType", 1, "allocationTemplateType", 1, "sceneCode", "team_" + id, "qrcodeTicket", "team_" + id,
                "weixinUrl", "http://{host}/qiniu/img/qr/team_" + id + ".png", "upTime", System.currentTimeMillis()));
        addMember(q.db, t, q.myId(), Values.TeamMemberRole.Creator);
        for (JsonObject inv : objs(b, "mobileList")) invite(q, t, str(inv, "mobile"), str(inv, "doctorName"));
        for (JsonObject s : specs)
            if (num(s, "templateGroupId") > 0)
                for (JsonObject tpl : q.db.where("templates", "templateGroupId", num(s, "templateGroupId")))
                    TemplateApi.subscribe(q.db, "t" + id, num(tpl, "id"));
        JsonObject reply = model(teamView(q.db, t, q.myId()));
        reply.addProperty("resDesc", "团队创建成功");
        return reply;
    }

    static JsonObject update(Req q) {
        JsonObject b = q.json("team"), t = team(q.db, q.has("id") ? q.s("id") : str(b, "id"));
        requireManager(q, str(t, "id"));
        if (!str(b, "name").isEmpty() && !str(b, "name").equals(str(t, "name"))) {
            checkName(q.db, str(b, "name"), str(t, "id"));
            t.addProperty("name", str(b, "name"));
        }
        for (String k : new String[]{"face", "detail", "remark", "hospitalName", "departmentName"})
            if (present(b, k) && !str(b, k).isEmpty()) t.addProperty(k, str(b, k));
        for (String k : new String[]{"type", "hospitalId", "departmentId"}) if (num(b, k) > 0) t.addProperty(k, num(b, k));
        if (!objs(b, "specialtyList").isEmpty()) t.add("specialtyList", b.get("specialtyList"));
        for (JsonObject inv : objs(b, "mobileList")) invite(q, t, str(inv, "mobile"), str(inv, "doctorName"));
        t.addProperty("upTime", System.currentTimeMillis());
        return ok("团队信息已更新");
    }

    static JsonObject listTeams(Req q) {
        List<JsonObject> out = new ArrayList<>();
        int created = 0;
        for (JsonObject m : q.db.where("teamMembers", "doctorId", q.myId())) {
            JsonObject t = q.db.row("teams", str(m, "teamId"));
            if (t == null) continue;
            boolean mine = num(t, "creatorId") == q.myId();
            if (mine && num(t, "status") == 0) created++;
            if (q.i("type") == Values.TeamLevel.CREATE_TEAM && !mine || q.i("type") == Values.TeamLevel.JOIN_TEAM && mine) continue;
            out.add(teamView(q.db, t, q.myId()));
        }
        out.sort((a, b) -> num(a, "stick") != num(b, "stick") ? num(b, "stick") - num(a, "stick") : Long.compare(lng(b, "createTime"), lng(a, "createTime")));
        int pending = filter(q.db.where("teamMessages", "toDoctorId", q.myId()), m -> num(m, "type") == Values.MessageType.Invite).size();
        JsonObject reply = page(out, q.page(), 50);
        reply.addProperty("total", created);
        reply.addProperty("sumCount", pending);
        reply.addProperty("messageCount", filter(q.db.where("teamMessages", "toDoctorId", q.myId()), m -> !bool(m, "read")).size());
        return reply;
    }

    static JsonObject search(Req q) {
        String text = q.s("content");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : q.db.rows("teams")) {
            if (num(t, "applyType") == Values.TeamApplyType.NoSearch || num(t, "status") != 1) continue;
            StringBuilder hay = new StringBuilder(str(t, "name") + " " + str(t, "specialtyName") + " " + str(t, "hospitalName")
                    + " " + str(t, "departmentName") + " " + str(q.db.row("doctors", num(t, "creatorId")), "doctorName"));
            for (JsonObject s : objs(t, "specialtyList")) hay.append(' ').append(str(s, "specialtyName"));
            if (hay.toString().contains(text)) out.add(teamView(q.db, t, q.myId()));
        }
        return list(out);
    }

    static JsonObject setting(Req q) {
        JsonObject t = team(q.db, q.s("id"));
        requireManager(q, str(t, "id"));
        int type = q.i("type"), status = q.i("status");
        if (type == Values.TeamPowerType.ApplyJoinTeam) t.addProperty("applyType", status);
        else if (type == Values.TeamPowerType.InviteJoinTeam) t.addProperty("requestType", status);
        else if (type == Values.TeamPowerType.AddTeamTemplate) { t.addProperty("addTemplateType", status); t.addProperty("addCustomerType", status); }
        else throw fail("A100", "未知的设置项");
        return ok("设置成功");
    }

    /** Accept or refuse an Invite (to me) or an Apply (to my team); the other party gets the result. */
    static JsonObject handle(Req q) {
        JsonObject m = myMessage(q), t = team(q.db, str(m, "teamId"));
        int type = num(m, "type"), other = num(m, "fromDoctorId");
        boolean accept = q.i("type") == Values.AcceptStatus.accept;
        String remark = q.s("remark");
        if (type == Values.MessageType.Invite) {
            if (accept) addMember(q.db, t, q.myId(), Values.TeamMemberRole.Member);
            message(q.db, other, q.myId(), t, accept ? Values.MessageType.Success : Values.MessageType.RequestRefuse,
                    str(q.me, "doctorName") + (accept ? "已接受邀请，加入团队“" : "拒绝了您的邀请，未加入团队“") + str(t, "name") + "”", remark);
            m.addProperty("content", accept ? "您已加入团队“" + str(t, "name") + "”" : "您已拒绝加入团队“" + str(t, "name") + "”");
        } else if (type == Values.MessageType.Apply) {
            if (accept) addMember(q.db, t, other, Values.TeamMemberRole.Member);
            for (JsonObject a : q.db.where("teamMessages", "toDoctorId", other))
                if (num(a, "type") == Values.MessageType.Auditing && str(a, "teamId").equals(str(t, "id"))) q.db.delete("teamMessages", str(a, "id"));
            message(q.db, other, q.myId(), t, accept ? Values.MessageType.Success : Values.MessageType.ApplyRefuse,
                    accept ? "您已成功加入团队“" + str(t, "name") + "”" : "您加入团队“" + str(t, "name") + "”的申请未通过", remark);
            m.addProperty("content", str(q.db.row("doctors", other), "doctorName") + (accept ? "已加入团队" : "的申请已拒绝"));
        } else throw fail("A411", "该消息已处理");
        m.addProperty("type", accept ? Values.MessageType.Success : Values.MessageType.Fail);
        m.addProperty("remark", remark);
        m.addProperty("read", true);
        m.addProperty("upTime", System.currentTimeMillis());
        return ok(accept ? "已同意" : "已拒绝");
    }

    static JsonObject removeMember(Req q) {
        JsonObject t = team(q.db, q.s("teamId"));
        requireManager(q, str(t, "id"));
        JsonObject m = member(q.db, str(t, "id"), q.i("doctorId"));
        if (m == null) throw fail("A402", "该医生不是团队成员");
        if (num(m, "roleId") == Values.TeamMemberRole.Creator) throw fail("A403", "不能移除团队创建者");
        q.db.delete("teamMembers", str(m, "id"));
        message(q.db, q.i("doctorId"), q.myId(), t, Values.MessageType.Remove, "您已被移出团队“" + str(t, "name") + "”", q.s("remark"));
        return ok("已移除该成员");
    }

    static JsonObject memberSetting(Req q) {
        String teamId = q.s("teamId");
        int type = q.i("type"), status = q.i("status");
        if (type == Values.MemberPowerType.SetTop || type == Values.MemberPowerType.MessageRemind) {
            requireMember(q, teamId).addProperty(type == Values.MemberPowerType.SetTop ? "stick" : "messageRemind", status);
            return ok("设置成功");
        }
        requireManager(q, teamId);
        JsonObject m = member(q.db, teamId, q.i("doctorId"));
        if (m == null) throw fail("A402", "该医生不是团队成员");
        if (type == Values.MemberPowerType.AddTemplate) m.addProperty("templateSwitch", status);
        else if (type == Values.MemberPowerType.InviteMember) m.addProperty("requestSwitch", status);
        else throw fail("A100", "未知的权限类型");
        return ok("设置成功");
    }

    static JsonObject apply(Req q) {
        JsonObject t = team(q.db, q.s("teamId"));
        String id = str(t, "id");
        if (member(q.db, id, q.myId()) != null) throw fail("A412", "您已是该团队成员");
        if (num(t, "applyType") == Values.TeamApplyType.NoApply) throw fail("A413", "非开放团队，不可申请加入");
        if (num(t, "type") == Values.TeamType.DEPART && (num(t, "hospitalId") != num(q.me, "hospitalId")
                || num(t, "departmentId") != num(q.me, "departmentId"))) throw fail("A414", "非您所在科室团队，您无法加入");
        if (num(t, "type") == Values.TeamType.HOSPTAIL && num(t, "hospitalId") != num(q.me, "hospitalId"))
            throw fail("A414", "非您所在医院团队，您无法加入");
        for (JsonObject a : q.db.where("teamMessages", "fromDoctorId", q.myId()))
            if (num(a, "type") == Values.MessageType.Apply && str(a, "teamId").equals(id)) throw fail("A415", "您已提交申请，请等待审核");
        message(q.db, num(t, "creatorId"), q.myId(), t, Values.MessageType.Apply,
                str(q.me, "doctorName") + "申请加入团队“" + str(t, "name") + "”", str(q.me, "hospital") + " " + str(q.me, "department"));
        message(q.db, q.myId(), num(t, "creatorId"), t, Values.MessageType.Auditing, "您申请加入团队“" + str(t, "name") + "”", "等待团队创建者审核");
        return ok("申请已提交，请等待团队创建者审核");
    }

    static JsonObject share(Req q) {
        String teamId = q.s("teamId");
        requireMember(q, teamId);
        JsonObject rel = q.db.row("relations", q.i("id"));
        if (rel == null || num(rel, "doctorId") != q.myId()) throw fail("A307", "未找到该患者");
        if (teamCustomerOrNull(q.db, teamId, num(rel, "customerId")) != null) throw fail("A006", "该患者已共享到此团队");
        q.db.insert("teamCustomers", o("teamId", teamId, "relationId", num(rel, "id"), "customerId", num(rel, "customerId"),
                "teamType", Values.CustomerImportType.DOCTOR_SHARE, "opDoctorId", q.myId(), "doctorIds", String.valueOf(q.myId())));
        return ok("共享成功");
    }

    static JsonObject saveNotice(Req q) {
        JsonObject b = q.json("messageBoard");
        String teamId = str(b, "teamId");
        requireMember(q, teamId);
        if (str(b, "title").isEmpty() && str(b, "content").isEmpty()) throw fail("A405", "请输入公告内容");
        JsonObject n = num(b, "id") > 0 ? q.db.row("notices", num(b, "id")) : null;
        if (n == null) n = q.db.insert("notices", o("parentId", 0, "teamId", teamId, "doctorId", q.myId()));
        // The notice becomes what is sent: the editor drops a link by leaving its fields out.
        for (String k : new String[]{"type", "title", "content", "templateId", "templateName", "customerId", "customerName", "customerDoctorId", "formId"})
            if (present(b, k)) n.add(k, b.get(k)); else n.remove(k);
        JsonArray files = new JsonArray();
        for (JsonObject f : objs(b, "teamFileList")) {
            JsonObject media = q.db.row("media", num(f, "id"));
            String url = !str(f, "url").isEmpty() ? str(f, "url") : media == null ? "" : str(media, "url");
            if (!url.isEmpty()) files.add(o("id", num(f, "id"), "url", url, "type", str(f, "type")));
        }
        n.add("teamFileList", files);
        n.addProperty("upTime", System.currentTimeMillis());
        return ok("公告已发布");
    }

    /** type 1: grouped by assigned doctor; 2: grouped by the team plan's template. */
    static JsonObject groupList(Req q) {
        String teamId = q.s("teamId");
        requireMember(q, teamId);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject tc : q.db.where("teamCustomers", "teamId", teamId)) {
            JsonObject rel = q.db.row("relations", num(tc, "relationId"));
            if (rel == null) continue;
            JsonObject c = CustomerApi.customer(q.db, rel);
            addTeamFields(q.db, c, teamId);
            if (q.i("type") == 1) {
                for (String did : ids(str(tc, "doctorIds"))) {
                    JsonObject d = q.db.row("doctors", did);
                    groups.computeIfAbsent(did, k -> o("id", toInt(k, 0), "doctorId", toInt(k, 0), "doctorName", str(d, "doctorName"),
                            "position", str(d, "position"), "customerExtHospitalList", new JsonArray()))
                            .getAsJsonArray("customerExtHospitalList").add(c);
                }
            } else {
                for (JsonObject p : q.db.where("plans", "customerId", num(tc, "customerId")))
                    if (str(p, "status").equals("active") && str(p, "teamId").equals(teamId)) {
                        JsonObject t = q.db.row("templates", num(p, "templateId"));
                        groups.computeIfAbsent(str(t, "id"), k -> o("id", num(t, "id"), "templateId", num(t, "id"),
                                "templateName", str(t, "templateName"), "templateDesc", str(t, "templateDesc"), "type", str(t, "type"),
                                "myTemplateTypeTag", str(q.db.row("templateGroups", num(t, "templateGroupId")), "title"),
                                "customerExtHospitalList", new JsonArray()))
                                .getAsJsonArray("customerExtHospitalList").add(c);
                    }
            }
        }
        List<JsonObject> out = new ArrayList<>(groups.values());
        for (JsonObject g : out) {
            g.addProperty("customerCount", g.getAsJsonArray("customerExtHospitalList").size());
            g.addProperty("totalCount", g.getAsJsonArray("customerExtHospitalList").size());
        }
        return page(out, q.page(), 50);
    }

    /** customerType 0: all (groupType 1 + groupId = assigned to that doctor); customerType 1: groupType
     *  1 by doctor, 2 by template, 0 assigned to me, 3 not assigned. */
    static JsonObject customerList(Req q) {
        String teamId = q.s("teamId");
        requireMember(q, teamId);
        int customerType = q.i("customerType"), groupType = q.i("groupType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tc : q.db.where("teamCustomers", "teamId", teamId)) {
            JsonObject rel = q.db.row("relations", num(tc, "relationId"));
            if (rel == null) continue;
            List<String> docs = ids(str(tc, "doctorIds"));
            boolean keep;
            if (groupType == 1) keep = docs.contains(q.s("groupId"));
            else if (groupType == 2) keep = !filter(q.db.where("plans", "customerId", num(tc, "customerId")), p -> str(p, "status").equals("active")
                    && str(p, "teamId").equals(teamId) && str(p, "templateId").equals(q.s("groupId"))).isEmpty();
            else if (groupType == 3) keep = docs.isEmpty();
            else keep = customerType == 0 || docs.contains(String.valueOf(q.myId()));
            if (!keep) continue;
            JsonObject c = CustomerApi.customer(q.db, rel);
            addTeamFields(q.db, c, teamId);
            out.add(c);
        }
        return list(byTimeDesc(out));
    }

    /** importType 0: all customers of the team's members (TeamCustomerListActivity's "收录本团队成员所有患者");
     *  1: the given customer ids (from a member's list). */
    static JsonObject importCustomers(Req q) {
        String teamId = q.s("teamId");
        requireMember(q, teamId);
        List<JsonObject> rels = new ArrayList<>();
        if (q.i("importType") == 0)
            for (JsonObject m : members(q.db, teamId)) rels.addAll(q.db.where("relations", "doctorId", num(m, "doctorId")));
        else for (String cid : ids(q.s("customerIds"))) {
            JsonObject rel = CustomerApi.relation(q.db, q.myId(), toInt(cid, 0));
            for (JsonObject m : members(q.db, teamId)) if (rel == null) rel = CustomerApi.relation(q.db, num(m, "doctorId"), toInt(cid, 0));
            if (rel != null) rels.add(rel);
        }
        int n = 0;
        for (JsonObject rel : rels)
            if (teamCustomerOrNull(q.db, teamId, num(rel, "customerId")) == null) {
                q.db.insert("teamCustomers", o("teamId", teamId, "relationId", num(rel, "id"), "customerId", num(rel, "customerId"),
                        "teamType", Values.CustomerImportType.IMPORT, "opDoctorId", q.myId(), "doctorIds", str(rel, "doctorId")));
                n++;
            }
        return ok("已录入" + n + "位患者");
    }

    /** Looks up the doctor to invite; also answers resultList = my teams (the app parses op 214 as a team list too). */
    static JsonObject checkMobile(Req q) {
        JsonObject d = q.db.doctorByMobile(q.s("mobile"));
        if (d == null) throw fail("A004", "该手机号尚未注册");
        if (d == q.me) throw fail("A007", "不能邀请自己");
        if (num(d, "status") != Values.CertifyStatus.CertifySuccess) throw fail("A005", "该医生尚未通过认证");
        if (q.has("teamId") && q.db.row("teams", q.s("teamId")) != null) {
            JsonObject t = q.db.row("teams", q.s("teamId"));
            if (member(q.db, q.s("teamId"), num(d, "id")) != null) throw fail("A008", "该医生已在团队中");
            if (pendingInvite(q.db, t, num(d, "id")) != null) throw fail("A008", "已邀请过该医生");
        }
        JsonObject reply = model(AccountApi.user(q.db, d));
        List<JsonObject> teams = new ArrayList<>();
        for (JsonObject m : q.db.where("teamMembers", "doctorId", q.myId()))
            if (q.db.row("teams", str(m, "teamId")) != null) teams.add(teamView(q.db, q.db.row("teams", str(m, "teamId")), q.myId()));
        reply.add("resultList", arr(teams));
        return reply;
    }
}
