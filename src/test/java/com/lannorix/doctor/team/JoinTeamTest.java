/*
 * Robolectric tests of team messages seen from both sides. In the first test doctor 1 searches
 * teams, applies to join team 1001, and the search history is checked. Then the creator, doctor 2,
 * opens the request, refuses it with a reason, and deletes the handled message by a long press.
 * The second test holds a finger on the seeded invite from team 1002 and checks that the delete
 * prompt shows while the message list stays on top. Assertions read the backend store rows and the
 * search history database.
 */
package com.lannorix.doctor.team;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.team.join.ApplyJoinForSearchTeamActivity;
import com.lannorix.doctor.activity.team.join.TeamApplyJoinActivity;
import com.lannorix.doctor.activity.team.search.SearchTeamActivity;
import com.lannorix.doctor.activity.team.search.SearchTeamDB;
import com.lannorix.doctor.activity.team.search.SearchTeamResultActivity;


import org.junit.Test;

/** Searching a team, applying to join it, the creator refusing the request; team messages. */
public class JoinTeamTest extends TeamCase {

    @Test
    public void searchATeamApplyToJoinAndTheCreatorRefuses() {
        Screens app = teamTab("13800000001");
        Activity main = app.top();
        shows(main, "有1个团队邀请您加入！");                              // the seeded invite from team 1002
        menu(main, "查找团队");
        Activity screen = app.top();
        assertTrue(screen instanceof SearchTeamActivity);
        // A search with no match only shows a system toast and leaves the search screen open, so
        // the same screen is reused for the next key.
        type(screen, R.id.et_condition, "骨科");
        click(screen, R.id.tv_searchTeam);
        waitFor(() -> "很遗憾，没有检索到符合的团队！".equals(sysToast()));
        type(screen, R.id.et_condition, "协和");
        click(screen, R.id.tv_searchTeam);
        screen = app.after(screen);
        assertTrue(screen instanceof SearchTeamResultActivity);
        // The header counts the hits for the key; exactly one team matches.
        assertEquals("“协和”相关团队共1条", text(screen, R.id.tv_searchResult));
        pick(screen, R.id.lv_searchTeamResult, "协和心血管随访团队");
        screen = app.top();
        assertTrue(screen instanceof ApplyJoinForSearchTeamActivity);
        Activity apply = screen;
        // The button text arrives only after the team's details load, and this text means doctor 1
        // may apply.
        waitFor(() -> "申请加入".equals(text(apply, R.id.tvSearchTeamApplyJoin)));   // same hospital and department
        click(screen, R.id.tvSearchTeamApplyJoin);
        waitFor(() -> "已发送申请，等待验证".equals(text(apply, R.id.tvSearchTeamApplyJoin)));
        // The request is stored as a message from doctor 1 to doctor 2, team 1001's creator.
        JsonObject request = store.first("teamMessages", "fromDoctorId", 1);
        assertEquals(2, request.get("toDoctorId").getAsInt());
        // Both keys are kept, the search that found nothing as well.
        assertEquals(java.util.Arrays.asList("协和", "骨科"), keys());            // the search history, newest first

        app = teamTab("13800000002");                                     // the creator of team 1001
        screen = openMessage(app, "张明华申请加入团队“协和心血管随访团队”");
        assertTrue(screen instanceof TeamApplyJoinActivity);
        shows(screen, "张明华申请加入团队“协和心血管随访团队”");
        click(screen, R.id.rl_message_info);                             // unfolds the applicant
        shows(screen, "北京协和医院  |  心血管内科  |  主任医师");
        // The refuse button opens a reason dialog; the reason is typed into its field and
        // submitted, which returns to the message list.
        click(screen, R.id.tvRefuseJoinTeam);
        ((android.widget.EditText) dialog().findViewById(R.id.dialog_input_reason_text)).setText("团队人数已满");
        dialog().findViewById(R.id.dialog_input_reason_text_submit).performClick();
        screen = app.after(screen);
        assertTrue(screen instanceof com.lannorix.doctor.activity.team.msg.TeamMessageActivity);
        // Doctor 1 still has no member row in any team.
        assertNull(store.first("teamMembers", "doctorId", 1));
        // The refusal reaches doctor 1 as a type 6 message that carries the typed reason as its
        // remark.
        assertTrue(store.where("teamMessages", "toDoctorId", 1).stream().anyMatch(m -> m.get("type").getAsInt() == 6
                && m.get("remark").getAsString().equals("团队人数已满")));

        Activity messages = screen;                                      // the handled request, deleted by a long press
        waitFor(() -> hasRow(messages, R.id.lvTeamMessage, "张明华的申请已拒绝"));
        row(messages.getWindow().getDecorView(), R.id.lvTeamMessage, "张明华的申请已拒绝").performLongClick();
        // Button b of the toolslib dialog confirms the delete.
        dialog().findViewById(com.renbenix.toolslib.R.id.b).performClick();
        // Once the handled request is gone, no message to doctor 2 remains in the store.
        waitFor(() -> store.where("teamMessages", "toDoctorId", 2).isEmpty());
    }

    @Test
    public void aLongPressOnAnInviteOffersToDeleteItAndDoesNotOpenIt() {
        Screens app = teamTab("13800000001");
        menu(app.top(), "团队消息");
        Activity messages = app.top();
        waitFor(() -> hasRow(messages, R.id.lvTeamMessage, "陈伟邀请您加入团队“瑞金糖尿病协作组”"));
        View row = row(messages.getWindow().getDecorView(), R.id.lvTeamMessage, "陈伟邀请您加入团队“瑞金糖尿病协作组”");
        // The one-second hold between down and up is longer than Android's long-press timeout, so
        // the row's long-click fires before the up event arrives.
        long down = SystemClock.uptimeMillis();                          // a finger held on the row, then lifted
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pass(java.time.Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // A short pass lets the prompt show and any tap handling run before the checks.
        pass(java.time.Duration.ofMillis(100));
        assertTrue(dialog().isShowing());                                // the delete prompt
        assertSame(messages, app.top());                                 // and not the invite, which a tap opens
    }

    /**
     * Collects the search keys that SearchTeamDB.findHistoryByDoctorId returns, keeping the
     * database's order.
     */
    private static java.util.List<String> keys() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (com.lannorix.doctor.activity.team.search.SearchTeamHistory h : SearchTeamDB.getInstance().findHistoryByDoctorId())
            out.add(h.getSearchKey());
        return out;
    }
}
