package com.lannorix.doctor.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.chat.ChatActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.util.MD5Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.annotation.Config;

/** Getting to the chat with a seeded patient, as the patient page's chat button opens it. */
@Config(qualifiers = "w360dp-h1200dp")
abstract class ChatCase extends BackendTestCase {

    /** 王秀英 ("王阿姨" to doctor 13800000001), who has written to the doctor before. */
    static final int PATIENT = 1;

    /** Signs the doctor in, loads the patient as the patient page does and opens its chat with her under "modelkey". */
    static ChatActivity openChat() {
        Outcome login = new Outcome();
        new BasicRequestDao().login(100, "13800000001", MD5Utils.md5("123456"), login);
        assertEquals("success", login.await().result);
        CustomerInfoEntity entity = new CustomerInfoEntity();
        entity.setToken(UserData.instance().getToken());
        entity.setCustomerId(String.valueOf(PATIENT));
        Outcome detail = new Outcome();
        new BasicRequestDao().customerDetail(105, entity, detail);
        assertEquals("success", detail.await().result);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // the doctor tapped the chat button
        ChatActivity chat = launch(ChatActivity.class,
                new Intent().putExtra("modelkey", CustomerData.getInstance().getCustomerInfo()));
        shows(chat, "今天早上量的是138/86，好多了。");
        return chat;
    }

    /** The messages the stand-in keeps between the doctor and the patient, oldest first. */
    List<JsonObject> chats() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.where("chats", "customerId", PATIENT)) if (c.get("doctorId").getAsInt() == 1) out.add(c);
        out.sort((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt());
        return out;
    }

    /** A text message between the doctor and the patient, as the stand-in keeps it (the patient's side is another app). */
    JsonObject message(boolean fromDoctor, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("doctorId", 1);
        c.addProperty("customerId", PATIENT);
        c.addProperty("fromDoctor", fromDoctor);
        c.addProperty("contentType", 1);
        c.addProperty("content", content);
        c.addProperty("read", false);
        return store.insert("chats", c);
    }

    JsonObject last() {
        List<JsonObject> all = chats();
        return all.get(all.size() - 1);
    }

    /** Waits until the chat shows this text, and returns what it shows. */
    static List<String> shows(Activity chat, String text) {
        List<List<String>> shown = new ArrayList<>();
        waitFor(() -> {
            pass(Duration.ofMillis(20));
            shown.add(0, texts(chat.getWindow().getDecorView()));
            return shown.get(0).contains(text);
        });
        return shown.get(0);
    }

    /** The texts of all the chat list's rows, in order. */
    static List<String> listed(Activity chat) {
        android.widget.ListView list = chat.findViewById(R.id.lv_chat);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The shown view with exactly this text. */
    static View view(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = view(group.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Clicks the view showing this text once it is laid out, or its nearest clickable parent. */
    static void tap(View root, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            pass(Duration.ofMillis(20));
            return (found[0] = view(root, text)) != null;
        });
        while (!found[0].hasOnClickListeners() && found[0].getParent() instanceof View) found[0] = (View) found[0].getParent();
        found[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void send(Activity chat, String text) {
        Screens.type(chat, R.id.et_chat_content, text);
        click(chat, R.id.btn_send);
    }
}
