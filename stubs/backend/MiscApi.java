// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. Misc area: credit points, feedback, app update, splash promotions, shares,
// the Qiniu upload token; for the older screens: the credit rules text, certification by phone.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static backend.Api.*;

final class MiscApi {
    private MiscApi() {}

    static void routes(Router r) {
        r.post("doctor/credit/logList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : byTimeDesc(q.db.where("credits", "doctorId", q.myId()))) {
                JsonObject v = copy(c, "doctorId", "code");   // CreditNum.createTime is the text "date time"
                v.addProperty("createTime", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                        .format(java.time.Instant.ofEpochMilli(lng(c, "createTime")).atZone(ZONE)));
                out.add(v);
            }
            return page(out, q.page(), 20);
        });
        r.post("doctor/credit/getMyRecommendedList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : byTimeDesc(q.db.where("doctors", "recommenderId", q.myId())))
                out.add(o("doctorName", str(d, "doctorName"), "status", num(d, "status"), "createTime", lng(d, "createTime"),
                        "auditTime", lng(d, "auditTime")));
            return page(out, q.page(), 20);
        });
        r.post("doctor/credit/introduce", q -> {
            StringBuilder text = new StringBuilder();
            for (JsonObject rule : q.db.rows("creditRules"))
                text.append(str(rule, "desc")).append("：+").append(num(rule, "credit")).append("学分\n");
            return model(text.toString().trim());
        });
        r.post("doctor/op/sendPhone", q -> {
            if (!q.s("phone").matches("1\\d{10}")) throw fail("A703", "手机号码格式不正确");
            q.db.insert("phoneCertifies", o("doctorId", q.myId(), "phone", q.s("phone")));
            return ok("提交成功，客服会尽快联系您");
        });
        r.post("feedback/new", q -> {
            if (q.s("content").isEmpty()) throw fail("A701", "请输入反馈内容");
            q.db.insert("feedback", o("doctorId", q.myId(), "content", q.s("content")));
            award(q.db, q.myId(), "feedback");
            return ok("感谢您的反馈，我们会尽快处理");
        });
        r.open("common/checkUpdateApp", MiscApi::checkUpdate);
        r.open("common/getPromotionList", q -> {
            long since = q.l("lastUpdateDate");
            return list(filter(q.db.rows("promotions"), p -> lng(p, "createTime") > since));
        });
        r.post("common/getShareTemplateList", q -> list(q.db.rows("shares")));
        r.post("common/sendInnerShare", MiscApi::sendInnerShare);
        r.post("common/shareSuccess", q -> {
            q.db.insert("shareLog", o("doctorId", q.myId(), "type", q.s("type"), "targetId", q.s("targetId")));
            award(q.db, q.myId(), "share");
            return ok("分享成功");
        });
        r.open("media/getUploadToken", MiscApi::uploadToken);
    }

    // ---------------------------------------------------------------- credit points

    /** Adds a ledger line by the seed rule with that code (creditRules). */
    static void award(Store db, int doctorId, String code) {
        JsonObject rule = db.first("creditRules", "code", code);
        if (rule == null) return;
        db.insert("credits", o("doctorId", doctorId, "code", code, "desc", str(rule, "desc"), "credit", num(rule, "credit"),
                "rewardNum", num(rule, "rewardNum"), "rewardStatus", num(rule, "rewardStatus")));
    }

    static int creditSince(Store db, int doctorId, long since) {
        int sum = 0;
        for (JsonObject c : db.where("credits", "doctorId", doctorId))
            if (lng(c, "createTime") >= since)
                sum += num(c, "credit") + (num(c, "rewardStatus") == Values.CreditStatus.PASS ? num(c, "rewardNum") : 0);
        return sum;
    }

    static int creditSum(Store db, int doctorId) { return creditSince(db, doctorId, 0); }

    // ---------------------------------------------------------------- handlers

    /** Newer version than the appVersionCode header: model UpdateApkInfo; otherwise no model at all. */
    static JsonObject checkUpdate(Req q) {
        JsonObject v = q.db.config.getAsJsonObject("appVersion");
        if (v == null || toInt(q.header("appVersionCode"), 0) >= num(v, "versionCode")) return ok("已是最新版本");
        JsonObject reply = model(o("title", str(v, "title"), "desc", str(v, "desc"), "isForce", str(v, "isForce"),
                "versionName", str(v, "versionName"), "versionCode", num(v, "versionCode"),
                "downloadUrl", "http://{host}/apk/doctor_" + str(v, "versionName") + ".apk"));
        reply.addProperty("resDesc", "发现新版本" + str(v, "versionName"));
        return reply;
    }

    /** Pushes a template, form or note into the chosen customers' chats. */
    static JsonObject sendInnerShare(Req q) {
        String kind = q.s("targetType");
        JsonObject target = kind.equals(Values.ShareType.form) ? q.db.row("surveys", q.i("targetId"))
                : kind.equals(Values.ShareType.notice) ? q.db.row("notes", q.i("targetId")) : q.db.row("templates", q.i("targetId"));
        String title = present(target, "title") ? str(target, "title") : str(target, "templateName");
        String label = kind.equals(Values.ShareType.form) ? "量表" : kind.equals(Values.ShareType.notice) ? "须知" : "方案";
        int n = 0;
        for (String cid : ids(q.s("toCustomerIds"))) {
            if (CustomerApi.relation(q.db, q.myId(), toInt(cid, 0)) == null) continue;
            q.db.insert("chats", o("doctorId", q.myId(), "customerId", toInt(cid, 0), "fromDoctor", true,
                    "contentType", Values.ChatMsgContentType.txt, "content", "【" + label + "】" + title, "read", false));
            q.db.insert("innerShares", o("doctorId", q.myId(), "customerId", toInt(cid, 0), "targetType", kind, "targetId", q.i("targetId"),
                    "extHospitalId", q.s("extHospitalId"), "linkPointId", q.s("linkPointId"), "pointId", q.s("pointId")));
            n++;
        }
        if (n == 0) throw fail("A702", "请选择要推送的患者");
        return ok("已推送给" + n + "位患者");
    }

    /**
     * Qiniu upload token "&lt;ak&gt;:&lt;sig&gt;:&lt;urlsafe base64 policy&gt;"; the SDK (UpToken.parse) needs a
     * non-empty scope and a deadline that fits an int. The form upload on "/" only accepts issued tokens.
     */
    static JsonObject uploadToken(Req q) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder();
        String policy = GSON.toJson(o("scope", "doctor", "deadline", 2_000_000_000, "nonce", UUID.randomUUID().toString()));
        String encoded = b64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("backend-stand-in-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String token = "backend-ak:" + b64.encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8))) + ":" + encoded;
        q.db.insert("uploadTokens", o("token", token, "doctorId", q.myId()));
        return model(o("token", token, "url", "http://{host}/qiniu/", "bucket", "doctor"));
    }
}
