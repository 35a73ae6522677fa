/*
 * Robolectric tests that drive team creation through its four screens as doctor 1 and then check
 * what the backend store holds. The first test fills in the name, a head, the kind description and
 * one sub-specialty, and invites doctor 2 by mobile. It then signs doctor 2 in to accept that
 * invite from the team messages. The second test checks the two refusals on the first screen: an
 * empty name, caught on the screen, and the name of the seeded team 1001, refused by the server.
 * Both start from TeamCase.teamTab and rely on the store's seeded rows.
 */
package com.lannorix.doctor.team;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.team.create.CreateTeamFirstActivity;
import com.lannorix.doctor.activity.team.create.CreateTeamForInviteActivity;
import com.lannorix.doctor.activity.team.create.CreateTeamForKindActivity;
import com.lannorix.doctor.activity.team.create.CreateTeamForSpecialtyActivity;
import com.lannorix.doctor.activity.team.info.MyTeamDetailActivity;
import com.lannorix.doctor.activity.team.info.TeamInfoActivity;
import com.lannorix.doctor.activity.team.join.InviteJoinTeamActivity;

import org.junit.Test;

/** Creating a team from the Team tab: name and head, kind, specialty, invited members. */
public class CreateTeamTest extends TeamCase {

    @Test
    public void createATeamAndInviteADoctorWhoAccepts() {
        Screens app = teamTab("13800000001");
        Activity main = app.top();
        shows(main, "您还没有团队，创建一个吧");
        click(main, R.id.tv_create_new_team);
        Activity screen = app.top();
        assertTrue(screen instanceof CreateTeamFirstActivity);
        type(screen, R.id.etTeamName, "协和高血压随访组");
        android.widget.GridView heads = screen.findViewById(R.id.gvTeamHead);
        // Taps the head at position 1, the second one, passing an adapter view built here because
        // performItemClick only needs some view to hand to the listener.
        heads.performItemClick(heads.getAdapter().getView(1, null, heads), 1, 1);
        click(screen, R.id.btnNextStep);
        screen = app.after(screen);
        assertTrue(screen instanceof CreateTeamForKindActivity);
        type(screen, R.id.et_team_desc, "高血压患者院外随访");
        click(screen, R.id.btn_nextStep);
        screen = app.top();
        assertTrue(screen instanceof CreateTeamForSpecialtyActivity);
        ExpandableListView list = screen.findViewById(R.id.lv_specialty);
        // The specialty list gets its adapter only after a load, so the group and child views
        // below can't be built before this wait.
        waitFor(() -> list.getExpandableListAdapter() != null);
        // Clicks the first group's header, then builds its first child, a grid of sub-specialties,
        // and taps that grid's first item; this single tap is the one specialty asserted further
        // down.
        list.getExpandableListAdapter().getGroupView(0, false, null, list).performClick();
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        android.widget.GridView groups = child.findViewById(R.id.special_gv);
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        click(screen, R.id.btn_nextStep);
        screen = app.top();
        assertTrue(screen instanceof CreateTeamForInviteActivity);

        type(screen, R.id.et_mobile, "13800000002");
        click(screen, R.id.tv_add_phone);
        // Adding the mobile looks the doctor up; the invite dialog appears only once that doctor
        // is found, and its invite button is pressed before the team is submitted.
        waitFor(() -> dialog() instanceof com.lannorix.doctor.widget.dialog.TeamInviteDialog);   // the doctor found
        dialog().findViewById(R.id.inviteButton).performClick();
        click(screen, R.id.btn_submit);
        screen = app.after(screen);
        assertTrue(screen instanceof TeamInfoActivity);

        JsonObject team = store.first("teams", "name", "协和高血压随访组");
        assertEquals(1, team.get("creatorId").getAsInt());
        assertEquals("高血压患者院外随访", team.get("detail").getAsString());
        assertEquals(0, team.get("type").getAsInt());                     // a department team
        assertEquals(1, team.getAsJsonArray("specialtyList").size());          // the one sub-specialty tapped
        // The tapped sub-specialty carries template group 1.
        assertEquals(1, team.getAsJsonArray("specialtyList").get(0).getAsJsonObject().get("templateGroupId").getAsInt());
        JsonObject invite = store.first("teamMessages", "toDoctorId", 2);
        // The invite message to doctor 2 must point at the new team's id, not at team 1001.
        assertEquals(team.get("id").getAsString(), invite.get("teamId").getAsString());
        click(screen, R.id.btn_submit_team_info);                           // 完成: back on the Team tab
        assertEquals(main, app.top());
        shows(main, "协和高血压随访组");

        // Signs doctor 2 in afresh; their tab lists team 1001, which they created, before the new
        // invite is opened.
        app = teamTab("13800000002");                                     // the invited doctor
        shows(app.top(), "协和心血管随访团队");
        screen = openMessage(app, "张明华邀请您加入团队“协和高血压随访组”");
        assertTrue(screen instanceof InviteJoinTeamActivity);
        shows(screen, "高血压患者院外随访");
        click(screen, R.id.tvInviteJoinTeam);
        // Two member rows mean the accept reached the store; the creator's row comes first, so
        // index 1 is doctor 2.
        waitFor(() -> store.where("teamMembers", "teamId", team.get("id").getAsString()).size() == 2);
        assertEquals(2, store.where("teamMembers", "teamId", team.get("id").getAsString()).get(1).get("doctorId").getAsInt());
        waitFor(() -> dialog() instanceof com.lannorix.doctor.widget.dialog.InviteSuccessDialog);   // joined: a tap opens the team
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("协和高血压随访组"));
        // Only an ACTION_UP event is dispatched to the dialog's own onTouchEvent, and that alone
        // opens the team page checked next.
        dialog().onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        screen = app.top();
        assertTrue(screen instanceof MyTeamDetailActivity);
        shows(screen, "协和高血压随访组");
    }

    @Test
    public void anEmptyOrTakenTeamNameIsRefused() {
        Screens app = teamTab("13800000001");
        shows(app.top(), "您还没有团队，创建一个吧");
        click(app.top(), R.id.tv_create_new_team);
        Activity screen = app.top();
        click(screen, R.id.btnNextStep);
        // An empty name is caught on the screen itself, so exactly one toast is already there
        // without waiting.
        assertEquals(java.util.Collections.singletonList("请输入团队名称"), toast());
        type(screen, R.id.etTeamName, "协和心血管随访团队");                // team 1001's name
        android.widget.GridView heads = screen.findViewById(R.id.gvTeamHead);
        heads.performItemClick(heads.getAdapter().getView(0, null, heads), 0, 0);
        click(screen, R.id.btnNextStep);
        // Team 1001's name passes the screen's own check, but the server refuses it, so this toast
        // comes later and must be waited for.
        waitFor(() -> toast().contains("团队名称已存在，请换一个名称"));
        assertTrue(app.top() instanceof CreateTeamFirstActivity);
        // Still only the two seeded teams, so the refused name created nothing.
        assertEquals(2, store.rows("teams").size());
    }
}
