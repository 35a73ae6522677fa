/*
 * Robolectric tests that drive team 1001's member screens through the TeamCase helpers and check
 * the backing store after each action. The members helper opens the team page and waits until the
 * member list has more than three rows, so both tests start from a loaded list. The first test
 * switches off one member's template right, then removes that member and checks that their member
 * row is gone, that a message was sent to them and that the list is one row shorter. The second
 * test opens a member's patients and shares one of them into the team.
 */
package com.lannorix.doctor.team;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.team.member.TeamCustomerBasicInfoActivity;
import com.lannorix.doctor.activity.team.member.TeamMemberActivity;
import com.lannorix.doctor.activity.team.member.TeamMemberDetailActivity;
import com.lannorix.doctor.activity.team.member.TeamMemberPowerActivity;
import com.lannorix.doctor.activity.team.member.TeamMemberUnTeamCustomerActivity;

import org.junit.Test;

/** The creator manages the members of team 1001: a member's rights and removal, and the own patients not yet in the team. */
public class TeamMemberTest extends TeamCase {

    /** Signs in the creator of team 1001 and opens its member list. */
    private Activity members(Screens app) {
        // The entry opens the member list as a new screen, so the next screen is read from the top
        // of the stack.
        click(teamPage(app), R.id.ll_team_member);
        Activity list = app.top();
        assertTrue(list instanceof TeamMemberActivity);
        // The list fills asynchronously. Waiting for more than three rows lets later picks find
        // their rows, and the removal test later expects exactly three.
        waitFor(() -> count(list, R.id.lvTeamMember) > 3);
        return list;
    }

    @Test
    public void setAMembersRightsThenRemoveTheMember() {
        Screens app = teamTab("13800000002");
        Activity list = members(app);
        pick(list, R.id.lvTeamMember, "刘芳/主管护师");
        Activity screen = app.top();
        assertTrue(screen instanceof TeamMemberDetailActivity);
        shows(screen, "北京协和医院");
        click(screen, R.id.llPower);
        Activity power = app.top();
        assertTrue(power instanceof TeamMemberPowerActivity);
        shows(power, "刘芳");
        android.widget.ImageView addTemplate = power.findViewById(R.id.iv_add_template);
        // The switch is read by the drawable resource it was built from, so the test only taps
        // once the icon shows the right as on.
        waitFor(() -> org.robolectric.Shadows.shadowOf(addTemplate.getDrawable()).getCreatedFromResId() == R.drawable.ic_icon_setting_open);
        click(power, R.id.iv_add_template);
        // The row is fetched once, before the tap. The wait below polls this same object, so it
        // only passes if the store changes that object's templateSwitch to 0.
        JsonObject member = store.first("teamMembers", "doctorId", 6);
        waitFor(() -> member.get("templateSwitch").getAsInt() == 0);
        power.onBackPressed();

        // Back from the rights screen, the detail screen is on top again. Its title's right button
        // opens the menu whose removal entry asks for confirmation.
        screen = app.top();
        titleRight(screen);
        menu(null, "移除成员");
        dialog().findViewById(R.id.confirm).performClick();
        // The screen that shows once the detail screen goes must be the member list itself, not a
        // new one.
        screen = app.after(screen);
        assertTrue(screen == list);
        assertNull(store.first("teamMembers", "doctorId", 6));
        assertEquals(7, store.first("teamMessages", "toDoctorId", 6).get("type").getAsInt());   // told why
        // The list had more than three rows before the removal and has exactly three after it.
        waitFor(() -> count(list, R.id.lvTeamMember) == 3);
    }

    @Test
    public void shareAnOwnPatientIntoTheTeam() {
        Screens app = teamTab("13800000002");
        Activity list = members(app);
        pick(list, R.id.lvTeamMember, "李晓燕/副主任医师");
        Activity screen = app.top();
        shows(screen, "成员患者");
        click(screen, R.id.tvMemberCustomer);
        Activity patients = app.top();
        assertTrue(patients instanceof TeamMemberUnTeamCustomerActivity);
        // Rows can only be tapped once the adapter is set.
        waitFor(() -> ((android.widget.ListView) patients.findViewById(R.id.lv_un_team_customer)).getAdapter() != null);
        tapRow(patients, R.id.lv_un_team_customer, "李国强");              // customer 10 is in the team already
        screen = app.top();
        assertTrue(screen instanceof TeamCustomerBasicInfoActivity);
        shows(screen, "李国强");
        // After coming back from the patient's details, the row is looked up again on the top
        // screen, and its ll_selected part marks the patient for sharing.
        screen.onBackPressed();
        row(app.top().getWindow().getDecorView(), R.id.lv_un_team_customer, "李国强").findViewById(R.id.ll_selected).performClick();
        click(patients, R.id.tv_share_customer);
        // Sharing adds a teamCustomers row for team 1001. The new one is the second, and it holds
        // customer 2.
        waitFor(() -> store.where("teamCustomers", "teamId", "1001").size() == 2);
        assertEquals(2, store.where("teamCustomers", "teamId", "1001").get(1).get("customerId").getAsInt());
        // Once the patient is shared, the screen shows its empty label.
        waitFor(() -> patients.findViewById(R.id.tv_no_customer).getVisibility() == android.view.View.VISIBLE);
    }
}
