/*
 * Drives the multi-centre project screens reached from Home's menu after signIn. The tests apply
 * for a new project, join an existing one, follow a running project's detail page to its
 * hospitals, and pick another hospital on the apply form. openProjects taps menu item 2 and waits
 * for the list, and shown collects every text in a screen's window. Results are checked in the
 * store's projects and projectMembers tables. For the detail page they are also checked in the
 * HTML fetched from the URL its WebView loaded.
 */
package com.lannorix.doctor.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.home.projectmanager.AllHospitalForProject;
import com.lannorix.doctor.activity.home.projectmanager.ApplyProjectResultActivity;
import com.lannorix.doctor.activity.home.projectmanager.ProjectDetailActivity;
import com.lannorix.doctor.activity.main.MainActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Multi-centre projects, from the Home tab's menu item 2. */
public class ProjectTest extends ExtraCase {

    @Test
    public void aNewProjectIsAppliedForAndAnotherJoined() {
        signIn();
        Screens app = new Screens(MainActivity.class);
        Activity projects = openProjects(app);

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

        // Finishing the result screen returns to the list, which must reload before the new title
        // appears.
        waitFor(() -> app.top() == projects && shown(projects).contains("慢阻肺居家康复研究"));
        // The right tab switches the list to other projects, where the project to join appears.
        projects.findViewById(R.id.tabProject).findViewById(R.id.right_tab).performClick();
        waitFor(() -> shown(projects).contains("2型糖尿病社区管理研究"));
        ListView list = projects.findViewById(R.id.lv_project);
        // getView builds row 1 afresh and clicks it, as a tap on that row would.
        list.getAdapter().getView(1, null, list).performClick();   // 2型糖尿病社区管理研究
        Activity intro = app.top();
        waitFor(() -> shown(intro).contains("申请加入项目"));
        assertFalse(shown(intro).contains("启动项目"));              // not a member: no buttons of a member
        click(intro, R.id.tv_add_project);
        Activity join = app.after(intro);
        assertTrue(shown(join).contains("2型糖尿病社区管理研究"));
        click(join, R.id.tv_ask_project);
        // Joining adds a second member row to project 3; index 1 is the new one, after the
        // existing member.
        waitFor(() -> store.where("projectMembers", "projectId", 3).size() == 2);
        JsonObject me = store.where("projectMembers", "projectId", 3).get(1);
        assertEquals(1, me.get("doctorId").getAsInt());
        assertEquals(4, me.get("type").getAsInt());                  // applying
    }

    @Test
    public void aRunningProjectsPageLeadsToItsHospitals() throws Exception {
        signIn();
        Screens app = new Screens(MainActivity.class);
        Activity projects = openProjects(app);
        ListView list = projects.findViewById(R.id.lv_project);
        list.getAdapter().getView(1, null, list).performClick();   // 冠心病PCI术后心脏康复研究, running
        Activity detail = app.top();
        assertTrue(detail instanceof ProjectDetailActivity);
        WebView web = detail.findViewById(R.id.wv_detail);
        // The page is fetched from its URL so the figures the server writes into it can be
        // checked.
        String html = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("冠心病PCI术后心脏康复研究"));
        List<JsonObject> members = store.where("projectMembers", "projectId", 2);
        Set<String> hospitals = new HashSet<>();
        // A set, so two member doctors from one hospital count as one hospital.
        for (JsonObject m : members) hospitals.add(store.row("doctors", m.get("doctorId").getAsInt()).get("hospital").getAsString());
        assertTrue(html.contains("参与医院：" + hospitals.size() + "家"));
        assertTrue(html.contains("参与医生：" + members.size() + "位"));
        Map<String, String> calls = new HashMap<>();                 // link text -> the bridge method it calls
        // Group 2 is the last character of the link label (医院 or 医生) and group 1 the bridge method
        // the link calls.
        Matcher link = Pattern.compile("javascript:projectDetail\\.(\\w+)\\(\\)\">参与(医院|医生)").matcher(html);
        while (link.find()) calls.put(link.group(2), link.group(1));
        Object bridge = shadowOf(web).getJavascriptInterface("projectDetail");
        // Only looked up: getMethod throws NoSuchMethodException if the doctors link names no
        // public method on the bridge.
        bridge.getClass().getMethod(calls.get("医生"));
        Method hospitalsLink = bridge.getClass().getMethod(calls.get("医院"));
        // setAccessible lets the reflective call go through even if the bridge's class is not
        // public.
        hospitalsLink.setAccessible(true);
        hospitalsLink.invoke(bridge);                                 // as the page's link does
        Activity hospitalList = app.after(detail);
        assertTrue(hospitalList instanceof AllHospitalForProject);
        // The hospital list reports the same count the page's figure was built from.
        waitFor(() -> shown(hospitalList).contains("共" + hospitals.size() + "家"));   // its list came
    }

    @Test
    public void anotherHospitalAsksForTheDepartmentAgain() {
        signIn();
        Screens app = new Screens(MainActivity.class);
        Activity projects = openProjects(app);
        click(projects, R.id.rightBtnLayout);
        Activity form = app.after(projects);
        Screens.type(form, R.id.et_project_name, "慢阻肺居家康复研究");
        assertTrue(shown(form).contains("心血管内科"));               // the doctor's own, at 北京协和医院
        click(form, R.id.view_hospital);
        // City, then hospital, are picked on two screens in turn; each step is retried while pick
        // throws AssertionError, until its list has loaded.
        for (Object[] step : new Object[][]{{R.id.lv_city, "北京"}, {R.id.lvHospital, "北京大学第一医院"}}) {
            Activity picker = app.top();
            waitFor(() -> {
                try {
                    Screens.pick(picker, (Integer) step[0], (String) step[1]);
                    return true;
                } catch (AssertionError notYet) {
                    return false;
                }
            });
        }
        // The pickers have closed and the form is foremost again.
        assertSame(form, app.top());
        // Choosing another hospital clears the department, so applying is refused with a toast
        // asking for one.
        assertFalse(shown(form).contains("心血管内科"));
        click(form, R.id.tv_ask_project);
        assertEquals(Arrays.asList("请选择科室"), Screens.toast());
    }

    /** Opens Home's menu item 2, the projects, with my projects listed. */
    static Activity openProjects(Screens app) {
        GridView menu = app.top().findViewById(R.id.gv_menu);
        // The item view is built only once the adapter is set; performItemClick passes the same
        // index as position and id.
        waitFor(() -> menu.getAdapter() != null);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        Activity projects = app.top();
        // A project of the signed-in doctor is listed, so the list has loaded.
        waitFor(() -> shown(projects).contains("冠心病PCI术后心脏康复研究"));
        return projects;
    }

    static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }
}
