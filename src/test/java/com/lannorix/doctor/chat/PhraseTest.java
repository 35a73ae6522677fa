/*
 * Tests the doctor's common phrases. A phrase added from a message's long-press menu is picked
 * from the phrase list, fills the chat box and is sent. Deleting a phrase shows the no-phrase hint
 * once none remain. The delete removes only the rows of uid 1 and leaves another doctor's row with
 * the same text. Phrases are seeded straight into ChatOftenLanguageDB before the list opens.
 */
package com.lannorix.doctor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.bean.vo.OftenLanguage;
import com.lannorix.doctor.db.ChatOftenLanguageDB;
import com.lannorix.doctor.activity.chat.ChatActivity;
import com.lannorix.doctor.activity.chat.OftenLanguageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PhraseTest extends ChatCase {

    /**
     * Text of a message shown in the opened chat; the same string is then looked up in the phrase
     * list.
     */
    static final String PHRASE = "王阿姨您好，晨起血压偏高比较常见。药是每天早上几点吃的？";

    @Test
    public void aPhraseAddedFromAMessageIsPickedAndSent() {
        ChatActivity chat = openChat();
        view(chat.getWindow().getDecorView(), PHRASE).performLongClick();
        // The long-press menu is a PopupWindow; the newest one Robolectric recorded is taken.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), "添加到常用语");

        click(chat, R.id.btn_more);
        click(chat, R.id.rl_add_copy);
        Activity phrases = follow(chat);
        assertTrue(phrases instanceof OftenLanguageActivity);
        tap(phrases.getWindow().getDecorView(), PHRASE);
        // Picking a phrase closes the list and puts its text into the chat input, which makes the
        // send button visible.
        assertTrue(phrases.isFinishing());
        assertEquals(PHRASE, chat.<EditText>findViewById(R.id.et_chat_content).getText().toString());
        assertTrue(visible(chat, R.id.btn_send));

        int before = chats().size();
        click(chat, R.id.btn_send);
        waitFor(() -> chats().size() == before + 1);
        assertEquals(PHRASE, last().get("content").getAsString());
    }

    @Test
    public void aDeletedPhraseLeavesTheNoPhraseHint() {
        ChatActivity chat = openChat();
        OftenLanguage phrase = new OftenLanguage();
        phrase.setUid("1");
        phrase.setContent("请按时服药。");
        // replace stores the phrase for uid 1, so the list has exactly one entry to delete.
        new ChatOftenLanguageDB(chat).replace(phrase);
        click(chat, R.id.btn_more);
        click(chat, R.id.rl_add_copy);
        Activity phrases = follow(chat);
        view(phrases.getWindow().getDecorView(), "请按时服药。").performLongClick();
        tap(Screens.dialog().getWindow().getDecorView(), "删除");
        // With its only phrase gone, the list shows its empty view.
        assertTrue(visible(phrases, R.id.noDataView));
        assertTrue(texts(phrases.findViewById(R.id.noDataView)).contains("没有常用语"));
        assertTrue(new ChatOftenLanguageDB(chat).findAll(OftenLanguage.class, "uid=?", "1").isEmpty());
    }

    @Test
    public void deletingAPhraseKeepsTheSamePhraseOfAnotherDoctorOnTheDevice() {
        ChatActivity chat = openChat();
        ChatOftenLanguageDB db = new ChatOftenLanguageDB(chat);
        // Both rows share the same text; only the uid tells them apart.
        for (String uid : new String[]{"2", "1"}) {   // 李晓燕 (doctor 2) saved the same phrase on this phone
            OftenLanguage phrase = new OftenLanguage();
            phrase.setUid(uid);
            phrase.setContent("请按时服药。");
            db.replace(phrase);
        }
        click(chat, R.id.btn_more);
        click(chat, R.id.rl_add_copy);
        Activity phrases = follow(chat);
        view(phrases.getWindow().getDecorView(), "请按时服药。").performLongClick();
        tap(Screens.dialog().getWindow().getDecorView(), "删除");
        assertTrue(db.findAll(OftenLanguage.class, "uid=?", "1").isEmpty());
        // The other doctor's row is still there.
        assertEquals(1, db.findAll(OftenLanguage.class, "uid=?", "2").size());
    }
}
