/*
 * Robolectric tests of the team patient screens as doctor 2, the creator of team 1001. The first
 * test imports the members' patients into the team, gives one imported patient to doctor 6, and
 * assigns that patient the team's hypertension template, checking each step in the store. The
 * second test removes doctor 6 from the team while the choose-doctor screen is open. It then
 * checks that the server's refusal is shown and that the patient's doctors stay unchanged.
 */
package com.lannorix.doctor.team;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.home.template.TemplateSelectPointActivity;
import com.lannorix.doctor.activity.team.customer.ChooseDoctorActivity;
import com.lannorix.doctor.activity.team.customer.TeamCustomerListActivity;
import com.lannorix.doctor.activity.team.customer.TeamNewCustomerDetailActivity;
import com.lannorix.doctor.activity.team.customer.TeamNewCustomerListActivity;
import com.lannorix.doctor.activity.team.template.TeamAssignTemplateActivity;

import org.junit.Test;

/** Team patients: the creator takes in the members' patients, gives one to a member and a team template another patient follows. */
public class TeamCustomerTest extends TeamCase {

    @Test
    public void importTheMembersPatientsAndAssignOneToAMemberAndATeamTemplate() {
        Screens app = teamTab("13800000002");
        Activity detail = teamPage(app);
        // Before the import, team 1001 has one patient.
        assertEquals("1", text(detail, R.id.tv_team_customer_count));
        click(detail, R.id.ll_team_customer);
        Activity list = app.top();
        assertTrue(list instanceof TeamCustomerListActivity);
        waitFor(() -> "共1人".equals(text(list, R.id.tv_new_customer_count)));
        shows(list, "高血压管理--高血压患者随访方案");                        // grouped by the team plan's template

        // The title bar's right button opens a popup; menu(null, ...) taps the entry in that popup
        // without opening another one.
        titleRight(list);
        menu(null, "收录本团队成员所有患者");
        waitFor(() -> "共2人".equals(text(list, R.id.tv_new_customer_count)));
        // Patient 2 is the one the import adds, taking the count from 1 to 2, and is now tied to
        // team 1001.
        JsonObject imported = store.first("teamCustomers", "customerId", 2);
        assertEquals("1001", imported.get("teamId").getAsString());

        click(list, R.id.rl_new_customer);
        assertTrue(app.top() instanceof TeamNewCustomerListActivity);
        Activity fresh = app.rotate();                   // made again from its saved state, the tabs count again
        waitFor(() -> text(fresh, R.id.tv_all_newCustomer).equals("全部(2)"));
        // The pager's first child holds the list of all new patients, which is where the row is
        // tapped.
        android.view.View all = ((android.support.v4.view.ViewPager) fresh.findViewById(R.id.viewpager)).getChildAt(0);
        tapRow(all, R.id.lv_team_new_customer, "李国强");
        Activity screen = app.top();
        assertTrue(screen instanceof TeamNewCustomerDetailActivity);
        Activity customer = screen;
        // The sending doctor line fills in only after the patient's details load, so the next
        // screens act on a loaded patient.
        waitFor(() -> "李晓燕 副主任医师".equals(text(customer, R.id.tv_send_doctor)));
        click(screen, R.id.llInfo);
        screen = app.top();
        assertTrue(screen instanceof ChooseDoctorActivity);
        Activity choose = screen;
        waitFor(() -> ((android.widget.ListView) choose.findViewById(R.id.lv_doctor)).getAdapter() != null);
        tapRow(choose, R.id.lv_doctor, "刘芳");
        // Button b of the toolslib dialog confirms giving the patient to doctor 6; afterwards the
        // store row lists doctor 6 alone.
        dialog().findViewById(com.renbenix.toolslib.R.id.b).performClick();
        waitFor(() -> imported.get("doctorIds").getAsString().equals("6"));

        click(customer, R.id.tv_assign_template);        // the template 孙立新 follows, given to him too
        Activity assign = app.top();
        assertTrue(assign instanceof TeamAssignTemplateActivity);
        waitFor(() -> ((android.widget.ListView) assign.findViewById(R.id.lv_team_template)).getAdapter() != null);
        pick(assign, R.id.lv_team_template, "高血压患者随访方案");
        Activity point = app.top();
        assertTrue(point instanceof TemplateSelectPointActivity);
        waitFor(() -> "入组".equals(text(point, R.id.tv_start_point)));
        click(point, R.id.tv_confirm);
        waitFor(() -> toast().contains("分配方案成功"));
        // Index 1 is the plan added here, after the team's seeded plan; it ties patient 2 to
        // template 1.
        JsonObject plan = store.where("plans", "teamId", "1001").get(1);
        assertEquals(2, plan.get("customerId").getAsInt());
        assertEquals(1, plan.get("templateId").getAsInt());
    }

    @Test
    public void assigningADoctorWhoHasLeftTheTeamShowsTheRefusal() {
        Screens app = teamTab("13800000002");
        teamPage(app);
        Activity patient = teamPatient(app);
        click(patient, R.id.llInfo);
        Activity choose = app.top();
        assertTrue(choose instanceof ChooseDoctorActivity);
        waitFor(() -> ((android.widget.ListView) choose.findViewById(R.id.lv_doctor)).getAdapter() != null);
        // The member row is deleted after the doctor list has loaded, so the list still offers
        // doctor 6 while the server no longer counts them as a member.
        store.delete("teamMembers", store.first("teamMembers", "doctorId", 6).get("id").getAsString());   // 刘芳 leaves the team meanwhile
        tapRow(choose, R.id.lv_doctor, "刘芳");
        dialog().findViewById(com.renbenix.toolslib.R.id.b).performClick();
        waitFor(() -> toast().contains("该医生不是团队成员"));
        // Patient 10 keeps doctor 2, so the refused assignment changed nothing.
        assertEquals("2", store.first("teamCustomers", "customerId", 10).get("doctorIds").getAsString());
    }
}
