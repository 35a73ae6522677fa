// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. Account area: login, registration, codes, session, profile, certification.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

import static backend.Api.*;

final class AccountApi {
    private AccountApi() {}

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_VALID_MS = 5 * 60_000L;

    static void routes(Router r) {
        r.open("doctor/op/login", AccountApi::login);
        r.open("doctor/op/register", AccountApi::register);
        r.open("phoneCode/sendVerification", AccountApi::sendCode);
        r.open("doctor/op/retrieveDoctorPassword", AccountApi::retrievePassword);
        r.post("doctor/op/doctorModifyPassword", AccountApi::changePassword);
        r.post("doctor/op/logout", AccountApi::logout);
        r.post("doctor/op/info", q -> loginReply(q.db, q.me, q.s("token")));
        r.post("doctor/op/edit", AccountApi::edit);
        r.open("common/getUserToken", AccountApi::userToken);
        r.open("common/thirdLogin", AccountApi::thirdLogin);
        r.post("common/op/synUser", AccountApi::synUser);
        r.post("pushchannel/register", AccountApi::pushChannel);
        r.post("common/user/userExInfo", q -> model(user(q.db, q.me)));
        r.post("doctor/op/auditStatus", q -> model(o("status", num(q.me, "status"), "image", str(q.me, "certImage"),
                "message", str(q.me, "certMessage"))));
        r.post("media/uploadAudit", AccountApi::uploadAudit);
        r.post("doctor/op/applyCard", q -> {
            q.db.insert("qrCards", o("doctorId", q.myId(), "teamId", q.s("teamId")));
            return ok("名片申请已提交，我们会尽快为您寄出");
        });
    }

    // ---------------------------------------------------------------- views

    /** The UserInfo the app reads: the doctor row without secrets, plus computed fields. */
    static JsonObject user(Store db, JsonObject d) {
        int id = num(d, "id");
        JsonObject u = copy(d, "password", "thirdIds", "certImage", "certMessage", "templateGroupIds",
                "channelId", "osType", "recommenderId");
        JsonArray groups = new JsonArray();   // the groups of the doctor's specialty, the subscribed ones selected
        List<String> mine = ids(str(d, "templateGroupIds"));
        for (JsonObject g : db.rows("templateGroups"))
            if (num(d, "specialtyId") != 0 ? num(g, "specialtyId") == num(d, "specialtyId") : mine.contains(str(g, "id")))
                groups.add(DictApi.group(db, g, mine.contains(str(g, "id"))));
        u.add("templateGroupList", groups);
        u.addProperty("cityName", str(d, "city"));
        u.addProperty("creditNum", MiscApi.creditSum(db, id));
        u.addProperty("customerNum", db.where("relations", "doctorId", id).size());
        if (num(d, "status") == Values.CertifyStatus.CertifySuccess)
            u.addProperty("weixinUrl", "http://{host}/qiniu/img/qr/doctor_" + id + ".png");
        return u;
    }

    /** Reply of the login-type endpoints: model UserInfo plus the top-level session token. */
    static JsonObject loginReply(Store db, JsonObject d, String token) {
        JsonObject o = model(user(db, d));
        o.addProperty("token", token);
        return o;
    }

    static String newSession(Store db, JsonObject d) {
        StringBuilder t = new StringBuilder();
        for (int k = 0; k < 16; k++) t.append(String.format("%02x", RANDOM.nextInt(256)));
        db.insert("sessions", o("token", t.toString(), "doctorId", num(d, "id")));
        return t.toString();
    }

    static void checkCode(Store db, String phone, String codeType, String code) {
        for (JsonObject c : db.where("codes", "phone", phone))
            if (str(c, "codeType").equals(codeType) && str(c, "code").equals(code)
                    && lng(c, "expire") > System.currentTimeMillis()) {
                db.delete("codes", str(c, "id"));
                return;
            }
        throw fail("A131", "验证码错误或已过期");
    }

    // ---------------------------------------------------------------- handlers

    static JsonObject login(Req q) {
        JsonObject d = q.db.doctorByMobile(q.s("loginName"));
        if (d == null) throw fail("A003", "该手机号尚未注册");
        if (!str(d, "password").equals(q.s("password"))) throw fail("A001", "手机号或密码错误");
        return loginReply(q.db, d, newSession(q.db, d));
    }

    static JsonObject register(Req q) {
        String phone = q.s("loginName");
        if (!phone.matches("1\\d{10}")) throw fail("A101", "请输入正确的手机号");
        if (q.db.doctorByMobile(phone) != null) throw fail("400", "该手机号已注册，请直接登录");
        if (q.s("password").isEmpty()) throw fail("A102", "请设置登录密码");
        checkCode(q.db, phone, Values.CodeType.REGISTER, q.s("checkCode"));
        long now = System.currentTimeMillis();
        JsonObject d = q.db.insert("doctors", o("mobile", phone, "password", q.s("password"), "doctorName", q.s("userName"),
                "status", Values.CertifyStatus.CertifyNotAudit, "positionType", Values.PositionType.DOCTOR,
                "newCustRe", "1", "newTempRe", "1", "survyOkRe", "1", "mySurveyOkRe", "1", "upTime", now));
        MiscApi.award(q.db, num(d, "id"), "register");
        return loginReply(q.db, d, newSession(q.db, d));
    }

    static JsonObject sendCode(Req q) {
        String phone = q.s("loginName"), type = q.s("codeType");
        if (!phone.matches("1\\d{10}")) throw fail("A101", "请输入正确的手机号");
        boolean known = q.db.doctorByMobile(phone) != null;
        if (type.equals(Values.CodeType.REGISTER) && known) throw fail("400", "该手机号已注册，请直接登录");
        if (type.equals(Values.CodeType.FORGET_PWD) && !known) throw fail("A003", "该手机号尚未注册");
        long now = System.currentTimeMillis();
        for (JsonObject c : q.db.where("codes", "phone", phone))
            if (str(c, "codeType").equals(type) && lng(c, "expire") > now)
                throw fail("A132", "验证码已发送，请查收短信");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        q.db.insert("codes", o("phone", phone, "codeType", type, "code", code, "expire", now + CODE_VALID_MS));
        System.out.println("[backend] verification code for " + phone + " (codeType '" + type + "'): " + code);
        return ok("验证码已发送");
    }

    static JsonObject retrievePassword(Req q) {
        JsonObject d = q.db.doctorByMobile(q.s("loginName"));
        if (d == null) throw fail("A003", "该手机号尚未注册");
        if (q.s("password").isEmpty()) throw fail("A102", "请设置新密码");
        checkCode(q.db, q.s("loginName"), Values.CodeType.FORGET_PWD, q.s("checkCode"));
        d.addProperty("password", q.s("password"));
        return ok("密码已重置，请使用新密码登录");
    }

    static JsonObject changePassword(Req q) {
        if (!str(q.me, "password").equals(q.s("oldPassword"))) throw fail("A009", "原密码错误");
        if (q.s("newPassword").isEmpty()) throw fail("A102", "请设置新密码");
        q.me.addProperty("password", q.s("newPassword"));
        return ok("密码修改成功");
    }

    static JsonObject logout(Req q) {
        JsonObject s = q.db.first("sessions", "token", q.s("token"));
        if (s != null) q.db.delete("sessions", str(s, "id"));
        return ok("已退出登录");
    }

    private static final String[] TEXT_FIELDS = {"doctorName", "sex", "face", "city", "hospital", "department", "position",
            "doctorDesc", "specialtyName", "schedule", "newCustRe", "newTempRe", "survyOkRe", "mySurveyOkRe"};
    private static final String[] ID_FIELDS = {"cityId", "hospitalId", "departmentId", "positionId", "specialtyId", "positionType"};

    /** Merges the profile fields present in docBasic; id, mobile, status, creditNum and weixinUrl are ignored. */
    static JsonObject edit(Req q) {
        JsonObject b = q.json("docBasic"), d = q.me;
        if (present(b, "cityName") && !present(b, "city")) b.add("city", b.get("cityName"));
        for (String k : TEXT_FIELDS) if (present(b, k)) d.addProperty(k, str(b, k));
        for (String k : ID_FIELDS) if (num(b, k) != 0) d.addProperty(k, num(b, k));
        fillName(q.db, d, b, "hospitalId", "hospital", "hospitals", "hospitalName");
        fillName(q.db, d, b, "departmentId", "department", "departments", "departmentName");
        fillName(q.db, d, b, "positionId", "position", "positions", "title");
        fillName(q.db, d, b, "specialtyId", "specialtyName", "specialties", "title");
        if (num(b, "positionId") != 0 && q.db.row("positions", num(b, "positionId")) != null)
            d.addProperty("positionType", num(q.db.row("positions", num(b, "positionId")), "positionType"));
        if (present(b, "subTemplateGroupIds")) d.addProperty("templateGroupIds", String.join(",", ids(str(b, "subTemplateGroupIds"))));
        d.addProperty("upTime", System.currentTimeMillis());
        return loginReply(q.db, d, q.s("token"));
    }

    /** When only an id was sent (not 999 = typed by hand), take the name from the dictionary. */
    private static void fillName(Store db, JsonObject d, JsonObject b, String idKey, String nameKey, String table, String tableName) {
        int id = num(b, idKey);
        if (id == 0 || id == 999 || present(b, nameKey)) return;
        JsonObject row = db.row(table, id);
        if (row != null) d.addProperty(nameKey, str(row, tableName));
    }

    static JsonObject userToken(Req q) {
        JsonObject d = q.db.doctorByMobile(q.s("mobile"));
        if (d == null) throw fail("A003", "该手机号尚未注册");
        return loginReply(q.db, d, newSession(q.db, d));
    }

    /** Maps a third-party identity (type + openId/eid) to a doctor, creating one when new. */
    static JsonObject thirdLogin(Req q) {
        String ident = q.s("type") + ":" + (q.has("openId") ? q.s("openId") : q.s("eid"));
        if (ident.endsWith(":")) throw fail("A103", "第三方登录信息不完整");
        JsonObject d = null;
        for (JsonObject c : q.db.rows("doctors")) if (ids(str(c, "thirdIds")).contains(ident)) d = c;
        if (d == null) {
            String name = "";
            try { name = str(q.json("userInfo"), "nickname"); } catch (Fail ignored) { }
            d = q.db.insert("doctors", o("mobile", "", "password", "", "doctorName", name, "thirdIds", ident,
                    "status", Values.CertifyStatus.CertifyNotAudit, "positionType", Values.PositionType.DOCTOR));
        }
        return loginReply(q.db, d, newSession(q.db, d));
    }

    /** Binds a phone to the current account; a phone that already has an account takes over this identity. */
    static JsonObject synUser(Req q) {
        String phone = q.s("mobile");
        checkCode(q.db, phone, Values.CodeType.BINDING_PHONE, q.s("checkCode"));
        JsonObject owner = q.db.doctorByMobile(phone);
        if (owner == null || owner == q.me) {
            q.me.addProperty("mobile", phone);
            return loginReply(q.db, q.me, q.s("token"));
        }
        List<String> third = ids(str(owner, "thirdIds"));
        third.addAll(ids(str(q.me, "thirdIds")));
        owner.addProperty("thirdIds", String.join(",", third));
        q.me.addProperty("thirdIds", "");
        return loginReply(q.db, owner, newSession(q.db, owner));
    }

    static JsonObject pushChannel(Req q) {
        q.me.addProperty("channelId", q.s("channelId"));
        q.me.addProperty("osType", q.s("osType"));
        return ok();
    }

    /** The certificate arrives as a picUrl (already uploaded to Qiniu) and/or a multipart file. */
    static JsonObject uploadAudit(Req q) {
        String url = q.s("picUrl");
        byte[] file = q.files.get("file");
        if (file != null) {
            String key = "img/audit/" + System.currentTimeMillis() + "_" + q.myId() + ".png";
            q.db.putFile(key, file);
            url = "http://{host}/qiniu/" + key;
            q.db.insert("media", o("key", key, "url", url, "type", Values.UploadFileType.img, "size", file.length, "doctorId", q.myId()));
        }
        if (url.isEmpty()) throw fail("A104", "请上传执业证书照片");
        q.me.addProperty("certImage", url);
        q.me.addProperty("certMessage", "资料已提交，工作人员将在1-3个工作日内完成审核");
        q.me.addProperty("status", Values.CertifyStatus.Certifying);
        MiscApi.award(q.db, q.myId(), "certify");
        return ok("认证资料已提交");
    }
}
