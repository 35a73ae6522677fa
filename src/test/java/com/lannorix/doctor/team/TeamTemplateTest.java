/*
 * Checks team 1001's templates as the creator sees them, and as one is given to a team patient.
 * The first test reads the count on the team page and opens the list. It then goes to a team
 * patient, picks a template on the assign screen and confirms the start point. Finally it checks
 * that a second plan row for customer 10 carries the team and template ids. The second test
 * inserts fifty copies of template 4 taken by owner "t1001", so the first page of the list is full
 * and the seeded templates only appear after the footer is tapped.
 */
package com.lannorix.doctor.team;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.home.template.TemplateSelectPointActivity;
import com.lannorix.doctor.activity.team.customer.TeamGroupCustomerDetailActivity;
import com.lannorix.doctor.activity.team.template.TeamAssignTemplateActivity;
import com.lannorix.doctor.activity.team.template.TeamTemplateActivity;

import org.junit.Test;

/** Team templates: the list of team 1001's templates, and one of them given to a team patient. */
public class TeamTemplateTest extends TeamCase {

    @Test
    public void seeTheTeamTemplatesAndAssignOneToATeamPatient() {
        Screens app = teamTab("13800000002");
        Activity detail = teamPage(app);
        // The team page shows the number of team templates as text, "2" for the seed.
        assertEquals("2", text(detail, R.id.tv_team_template_num));
        click(detail, R.id.ll_team_template);
        Activity templates = app.top();
        assertTrue(templates instanceof TeamTemplateActivity);
        shows(templates, "冠心病PCI术后12个月随访");
        assertEquals(View.VISIBLE, templates.findViewById(R.id.rlAllTemplate).getVisibility());   // the creator may add more
        // Back on the team page, the patient is opened from there.
        templates.onBackPressed();

        Activity patient = teamPatient(app);
        assertTrue(patient instanceof TeamGroupCustomerDetailActivity);
        shows(patient, "高血压患者随访方案");                                // the team plan under way
        click(patient, R.id.tvAssignTemplate);
        Activity assign = app.top();
        assertTrue(assign instanceof TeamAssignTemplateActivity);
        // The template rows can only be picked once the adapter is set.
        waitFor(() -> ((android.widget.ListView) assign.findViewById(R.id.lv_team_template)).getAdapter() != null);
        pick(assign, R.id.lv_team_template, "冠心病PCI术后12个月随访");   // the one already given is left out
        Activity point = app.top();
        assertTrue(point instanceof TemplateSelectPointActivity);
        waitFor(() -> "出院".equals(text(point, R.id.tv_start_point)));      // the first point is the default start
        click(point, R.id.tv_confirm);
        // The confirm adds a plan for customer 10, so index 1 is the row added after the existing
        // plan.
        waitFor(() -> store.where("plans", "customerId", 10).size() == 2);
        JsonObject plan = store.where("plans", "customerId", 10).get(1);
        assertEquals("1001", plan.get("teamId").getAsString());
        // 3 is the id of the template picked by name above.
        assertEquals(3, plan.get("templateId").getAsInt());
    }

    @Test
    public void loadingMoreShowsTheNextPageOfTeamTemplates() {
        for (int i = 1; i <= 50; i++) {                  // a page holds 50: these newer ones fill the first, the seed's two go to the second
            // The copy leaves stored row 4 untouched. Removing its id lets insert give a new one,
            // which is read back from the returned row for the subs row.
            JsonObject template = store.row("templates", 4).deepCopy();
            template.remove("id");
            template.addProperty("templateName", "心衰随访方案" + i);
            JsonObject sub = new JsonObject();
            sub.addProperty("owner", "t1001");
            sub.addProperty("templateId", store.insert("templates", template).get("id").getAsInt());
            // Status "1" and isTop "0" are the values the template tests read for an active
            // template that is not pinned.
            sub.addProperty("status", "1");
            sub.addProperty("isTop", "0");
            store.insert("subs", sub);
        }
        Screens app = teamTab("13800000002");
        click(teamPage(app), R.id.ll_team_template);
        Activity templates = app.top();
        // The newest copies come first, so the fiftieth is on the first page while the seeded ones
        // are not.
        waitFor(() -> hasRow(templates, R.id.lvMyTemplate, "心衰随访方案50"));
        assertFalse(hasRow(templates, R.id.lvMyTemplate, "冠心病PCI术后12个月随访"));
        android.widget.ListView list = templates.findViewById(R.id.lvMyTemplate);
        // The footer is the adapter's last item. Building its view and clicking it asks for the
        // next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();   // the footer: load more
        waitFor(() -> hasRow(templates, R.id.lvMyTemplate, "冠心病PCI术后12个月随访"));
        assertTrue(hasRow(templates, R.id.lvMyTemplate, "心衰随访方案1"));                     // the first page stays above it
    }
}
