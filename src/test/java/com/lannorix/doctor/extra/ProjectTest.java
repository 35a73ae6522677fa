package com.lannorix.doctor.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.home.projectmanager.ApplyProjectResultActivity;
import com.lannorix.doctor.activity.main.MainActivity;

import org.junit.Test;

/** Multi-centre projects, from the Home tab's menu item 2. */
public class ProjectTest extends ExtraCase {

    @Test
    public void aNewProjectIsAppliedForAndAnotherJoined() {
        signIn();
        Screens app = new Screens(MainActivity.class);
        GridView menu = app.top().findViewById(R.id.gv_menu);
        waitFor(() -> menu.getAdapter() != null);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        Activity projects = app.top();
        waitFor(() -> shown(projects).contains("冠心病PCI术后心脏康复研究"));

        click(projects, R.id.rightBtnLayout);                       // apply for a new project
        Activity form = app.after(projects);
        Screens.type(form, R.id.et_project_name, "慢阻肺居家康复研究");
        click(form, R.id.tv_ask_project);
        Screens.dialog().findViewById(com.renbenix.toolslib.R.id.b).performClick();
        Activity result = app.after(form);
        assertTrue(result instanceof ApplyProjectResultActivity);
        assertTrue(shown(result).contains("慢阻肺居家康复研究"));
        JsonObject applied = store.first("projects", "title", "慢阻肺居家康复研究");
        assertEquals(1, applied.get("status").getAsInt());            // commitAsk
        result.finish();

        waitFor(() -> app.top() == projects && shown(projects).contains("慢阻肺居家康复研究"));
        projects.findViewById(R.id.tabProject).findViewById(R.id.right_tab).performClick();
        waitFor(() -> shown(projects).contains("2型糖尿病社区管理研究"));
        ListView list = projects.findViewById(R.id.lv_project);
        list.getAdapter().getView(1, null, list).performClick();   // 2型糖尿病社区管理研究
        Activity intro = app.top();
        waitFor(() -> shown(intro).contains("申请加入项目"));
        assertFalse(shown(intro).contains("启动项目"));              // not a member: no buttons of a member
        click(intro, R.id.tv_add_project);
        Activity join = app.after(intro);
        assertTrue(shown(join).contains("2型糖尿病社区管理研究"));
        click(join, R.id.tv_ask_project);
        waitFor(() -> store.where("projectMembers", "projectId", 3).size() == 2);
        JsonObject me = store.where("projectMembers", "projectId", 3).get(1);
        assertEquals(1, me.get("doctorId").getAsInt());
        assertEquals(4, me.get("type").getAsInt());                  // applying
    }

    static java.util.List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }
}
