/*
 * Exercises the chat screen opened by openChat, checking each case both in the stored chats and on
 * the screen. Sent texts must be stored and listed in the order sent. An empty text or a text to a
 * blocked patient is refused with a toast. A pull-down adds the older page in front, and a
 * patient's new message appears once ten seconds have passed. Replies arrive later, so every check
 * waits with waitFor. Rows are counted from the size read before sending, so the seed's own rows
 * do not matter.
 */
package com.lannorix.doctor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.chat.ChatActivity;
import com.renbenix.toolslib.widget.pulllistview.XpullListView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

public class ChatTest extends ChatCase {

    @Test
    public void sentTextsAreStoredAndShownInOrder() {
        ChatActivity chat = openChat();
        // Rows already present; each send is checked as an offset from this count, e.g. the first
        // new row sits at index before.
        int before = chats().size();
        EditText input = chat.findViewById(R.id.et_chat_content);
        // The second send starts only after the first is stored and the box is cleared, so the two
        // cannot overlap.
        send(chat, "血压平稳就继续按时服药。");
        waitFor(() -> chats().size() == before + 1 && input.length() == 0);   // the screen has had the reply
        send(chat, "下周三来门诊复查。");
        waitFor(() -> chats().size() == before + 2 && input.length() == 0);

        // chats().get(before) is the first row this test added, so the two texts are stored in the
        // order they were sent.
        assertEquals("血压平稳就继续按时服药。", chats().get(before).get("content").getAsString());
        assertEquals("下周三来门诊复查。", last().get("content").getAsString());
        // A text sent from this screen is stored as coming from the doctor.
        assertTrue(last().get("fromDoctor").getAsBoolean());
        shows(chat, "下周三来门诊复查。");
        waitFor(() -> listed(chat).contains("下周三来门诊复查。")); // the list the reply rebuilt, not rows still drawn
        List<String> listed = listed(chat);                      // every row, scrolled into sight or not
        // A message already in the chat must come before both new ones.
        assertTrue(listed.indexOf("今天早上量的是138/86，好多了。") >= 0);
        assertTrue(listed.indexOf("今天早上量的是138/86，好多了。") < listed.indexOf("血压平稳就继续按时服药。"));
        assertTrue(listed.indexOf("血压平稳就继续按时服药。") < listed.indexOf("下周三来门诊复查。"));

        send(chat, "复查资料见 https://example.org/guide");       // "https" not at the start of the text
        waitFor(() -> chats().size() == before + 3 && input.length() == 0);
        // Waits on a row ending with the link's host and path, whatever the row does with the text
        // in front of it; the exact match below then shows the whole text was kept.
        waitFor(() -> listed(chat).stream().anyMatch(t -> t.endsWith("example.org/guide")));
        assertEquals("复查资料见 https://example.org/guide", last().get("content").getAsString());
        // The listed rows are the failure message, so a mismatch shows what the list holds.
        assertTrue(listed(chat).toString(), listed(chat).contains("复查资料见 https://example.org/guide"));
    }

    @Test
    public void anEmptyTextOrOneToABlockedPatientIsNotSent() {
        ChatActivity chat = openChat();
        int before = chats().size();
        assertFalse(visible(chat, R.id.btn_send));
        send(chat, "");
        assertEquals(List.of("发送内容不能为空"), Screens.toast());

        // The block is set in the store after the screen has opened, and the toast is awaited
        // because it is not shown at once.
        store.row("relations", 1).addProperty("blocked", true);
        send(chat, "您好");
        waitFor(() -> Screens.toast().equals(List.of("您已屏蔽该患者，请先取消屏蔽")));
        // Neither refused send added a row.
        assertEquals(before, chats().size());
    }

    @Test
    public void pullingDownLoadsTheOlderPage() {
        // The messages are one minute apart from ten days back, so 旧消息1 is the oldest and 旧消息25
        // the newest of them.
        long tenDaysAgo = System.currentTimeMillis() - 10 * 86400000L;
        for (int i = 1; i <= 25; i++) {                          // 31 messages: 20 a page
            message(true, "旧消息" + i).addProperty("createTime", tenDaysAgo + i * 60000L);
        }
        ChatActivity chat = openChat();
        XpullListView list = chat.findViewById(R.id.lv_chat);
        list.setSelection(0);                                    // scrolled up to the oldest shown
        // The first page of 20 holds the six other messages and 旧消息25 down to 旧消息12 (14 rows), so
        // 旧消息11 waits for the next page.
        shows(chat, "旧消息12");
        assertFalse(texts(list).contains("旧消息11"));
        drag(list, 100, 600);
        List<String> shown = shows(chat, "旧消息1");            // the older page goes in front
        assertTrue(shown.indexOf("旧消息1") < shown.indexOf("旧消息2"));
        assertEquals(31 + 2, list.getCount());                  // with the pull header and the footer
    }

    @Test
    public void aNewMessageFromThePatientShowsWithinTenSeconds() {
        ChatActivity chat = openChat();
        message(false, "张主任，今天下午头有点晕。");
        // Time is advanced, not slept; the message must be fetched by the time ten seconds have
        // passed.
        pass(Duration.ofSeconds(10));
        waitFor(() -> last().get("read").getAsBoolean());      // asked for at the tenth second, the stand-in marks it read
        shows(chat, "张主任，今天下午头有点晕。");
    }

    /** A finger pulling the list down from y0 to y1, a frame drawn after each move. */
    static void drag(View list, int y0, int y1) {
        // Down at y0, then a move every 50 px up to y1 (100 to 600 gives 11 moves), each followed
        // by 16 ms so a frame is drawn; the event times are fixed.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int y = y0; y <= y1; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
            pass(Duration.ofMillis(16));
        }
        // Lifting the finger at y1 releases the pull.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, y1, 0));
    }
}
