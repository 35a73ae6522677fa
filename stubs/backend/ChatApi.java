// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. Chat area: doctor <-> patient messages and the contact list.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Api.*;

/** Table chats: {doctorId, customerId, fromDoctor, contentType, content, contentDuration, read}. */
final class ChatApi {
    private ChatApi() {}

    static void routes(Router r) {
        r.post("common/chat/list", ChatApi::conversation);
        r.post("common/chat/sendMsg", ChatApi::send);
        r.post("common/chat/myFriendlist", ChatApi::contacts);
        r.post("msg/addReadRecord", q -> {
            q.db.insert("readRecords", o("doctorId", q.myId(), "type", q.s("type"), "targetId", q.s("id")));
            return ok();
        });
    }

    static List<JsonObject> chats(Store db, int doctorId, int customerId) {
        List<JsonObject> out = filter(db.where("chats", "customerId", customerId), c -> num(c, "doctorId") == doctorId);
        out.sort((a, b) -> lng(b, "createTime") != lng(a, "createTime") ? Long.compare(lng(b, "createTime"), lng(a, "createTime"))
                : Integer.compare(num(b, "id"), num(a, "id")));   // newest first; same millisecond: later id first
        return out;
    }

    static int unread(Store db, JsonObject rel) {
        return filter(chats(db, num(rel, "doctorId"), num(rel, "customerId")), c -> !bool(c, "fromDoctor") && !bool(c, "read")).size();
    }

    /** MsgItem as the doctor sees it (isMyself, and direction 1 as ChatMsgAdapter reads it = sent by the doctor). */
    static JsonObject item(Store db, JsonObject c) {
        JsonObject d = db.row("doctors", num(c, "doctorId")), p = db.row("patients", num(c, "customerId"));
        boolean mine = bool(c, "fromDoctor");
        JsonObject from = mine ? d : p, to = mine ? p : d;
        String fromName = mine ? str(d, "doctorName") : str(p, "customerName"), toName = mine ? str(p, "customerName") : str(d, "doctorName");
        int type = num(c, "contentType");
        return o("id", num(c, "id"), "sendId", num(from, "id"), "sendName", fromName, "sendFaceUrl", str(from, "face"),
                "sendMobileType", 2, "toId", num(to, "id"), "toName", toName, "toFaceUrl", str(to, "face"),
                "content", str(c, "content"), "contentType", type, "contentDuration", dbl(c, "contentDuration"),
                "type", type == Values.ChatMsgContentType.voice ? "voice" : type == Values.ChatMsgContentType.photo ? "image" : "words",
                "createTime", lng(c, "createTime"), "direction", mine ? 1 : 0, "isMyself", mine, "isReceiveRead", bool(c, "read") ? "1" : "0");
    }

    /** Newest first, 20 a page; the patient's messages are marked read once served. */
    static JsonObject conversation(Req q) {
        List<JsonObject> all = chats(q.db, q.myId(), q.i("toId")), out = new ArrayList<>();
        for (JsonObject c : all) out.add(item(q.db, c));
        JsonObject reply = page(out, q.page(), 20);
        for (JsonObject c : all) if (!bool(c, "fromDoctor")) c.addProperty("read", true);
        return reply;
    }

    static JsonObject send(Req q) {
        JsonObject rel = CustomerApi.relation(q.db, q.myId(), q.i("toId"));
        if (rel == null) throw fail("A307", "未找到该患者");
        if (bool(rel, "blocked")) throw fail("A501", "您已屏蔽该患者，请先取消屏蔽");
        if (q.s("content").isEmpty()) throw fail("A502", "消息内容不能为空");
        int type = q.i("contentType") == 0 ? Values.ChatMsgContentType.txt : q.i("contentType");
        q.db.insert("chats", o("doctorId", q.myId(), "customerId", q.i("toId"), "fromDoctor", true, "contentType", type,
                "content", q.s("content"), "contentDuration", q.d("contentDuration"), "read", false));
        return ok("发送成功");
    }

    /** My patients that have messages, with the last message and the unread count, latest first. */
    static JsonObject contacts(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rel : CustomerApi.mine(q)) {
            List<JsonObject> cs = chats(q.db, q.myId(), num(rel, "customerId"));
            if (cs.isEmpty()) continue;
            JsonObject c = CustomerApi.customer(q.db, rel);
            c.add("lastChat", item(q.db, cs.get(0)));
            c.addProperty("upTime", lng(cs.get(0), "createTime"));
            out.add(c);
        }
        out.sort((a, b) -> Long.compare(lng(b, "upTime"), lng(a, "upTime")));
        return page(out, q.page(), 20);
    }
}
