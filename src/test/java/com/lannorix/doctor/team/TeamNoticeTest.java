/*
 * Drives team notices through the TeamCase helpers, with two sign-ins on one store. The creator
 * writes a notice linked to a team template, then reopens it to change its content while the link
 * is kept. A member then opens the same notice and replies, and the reply lands as a notices row
 * whose parentId is the notice's id. The second test inserts five more notices before signing in,
 * so the team page's link reads "更多..." instead of "发布新的公告" and opens the full list.
 */
package com.lannorix.doctor.team;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.team.notice.TeamNoticeActivity;
import com.lannorix.doctor.activity.team.notice.TeamNoticeDiscussActivity;
import com.lannorix.doctor.activity.team.notice.TeamNoticeEditActivity;
import com.lannorix.doctor.activity.team.template.TeamTemplateActivity;

import org.junit.Test;

/** Team notices: the creator posts one, a member replies; the full list once there are more than five. */
public class TeamNoticeTest extends TeamCase {

    @Test
    public void theCreatorPostsANoticeAndAMemberReplies() throws InterruptedException {
        Screens app = teamTab("13800000002");
        Activity detail = teamPage(app);
        // With only the seeded notices, the link offers to post a new one; with more notices it
        // reads "更多..." instead.
        assertEquals("发布新的公告", text(detail, R.id.tv_more_notice));
        click(detail, R.id.tv_more_notice);
        Activity edit = app.top();
        assertTrue(edit instanceof TeamNoticeEditActivity);
        type(edit, R.id.et_notice_title, "五月随访安排");
        type(edit, R.id.et_notice_content, "冠心病术后患者本月完成第3个月复查。");
        // Picking a row on the template screen closes it and returns to the editor, which then
        // shows the link text.
        click(edit, R.id.ll_linkTemplate);
        Activity templates = app.top();
        assertTrue(templates instanceof TeamTemplateActivity);
        shows(templates, "冠心病PCI术后12个月随访");
        tapRow(templates, R.id.lvMyTemplate, "冠心病PCI术后12个月随访");
        assertTrue(app.top() == edit);
        assertEquals("[方案 冠心病PCI术后12个月随访]", text(edit, R.id.tv_linkContent));
        click(edit, R.id.btn_submit);
        // Submitting closes the editor, and the team page is what shows next.
        assertTrue(app.after(edit) == detail);
        JsonObject notice = store.first("notices", "title", "五月随访安排");
        // The link is stored as the template id, held as the string "3".
        assertEquals("3", notice.get("templateId").getAsString());
        shows(detail, "五月随访安排");
        pick(detail, R.id.lv_notice, "五月随访安排");                       // edited, its link kept as shown
        Activity read = app.top();
        shows(read, "冠心病术后患者本月完成第3个月复查。");
        // The title's right button on the reading screen opens the editor again, filled in with
        // the notice and its kept link.
        titleRight(read);
        Activity again = app.top();
        assertEquals("[方案 冠心病PCI术后12个月随访]", text(again, R.id.tv_linkContent));
        type(again, R.id.et_notice_content, "冠心病术后患者本月25日前完成第3个月复查。");
        Thread.sleep(600);                                                // submits within half a second are ignored
        click(again, R.id.btn_submit);
        // The assertions below read the notice object fetched before the edit. They only pass if
        // the store updated that object, changing its content and keeping templateId.
        app.after(again);
        assertEquals("冠心病术后患者本月25日前完成第3个月复查。", notice.get("content").getAsString());
        assertEquals("3", notice.get("templateId").getAsString());

        app = teamTab("13800000006");                                     // a member reads and replies
        detail = teamPage(app);
        pick(detail, R.id.lv_notice, "五月随访安排");
        Activity discuss = app.top();
        assertTrue(discuss instanceof TeamNoticeDiscussActivity);
        shows(discuss, "冠心病术后患者本月25日前完成第3个月复查。");
        type(discuss, R.id.et_discuss, "收到，本周内完成复查预约。");
        click(discuss, R.id.btn_submit);
        // A reply is a notices row whose parentId is the notice's id. Exactly one appears, and its
        // doctorId is 6.
        waitFor(() -> store.where("notices", "parentId", notice.get("id").getAsInt()).size() == 1);
        assertEquals(6, store.where("notices", "parentId", notice.get("id").getAsInt()).get(0).get("doctorId").getAsInt());
        shows(discuss, "收到，本周内完成复查预约。");
    }

    @Test
    public void moreThanFiveNoticesOpenTheWholeList() {
        // Each of the five is a top-level notice for team 1001 by doctor 2 (parentId 0, unlike a
        // reply's), so that together with the seeded ones there are enough to change the link's
        // text.
        for (int i = 1; i <= 5; i++)
            store.insert("notices", new com.google.gson.Gson().fromJson("{\"parentId\":0,\"teamId\":\"1001\",\"type\":0,\"doctorId\":2,"
                    + "\"title\":\"第" + i + "周随访提醒\",\"content\":\"请按时随访。\",\"teamFileList\":[]}", JsonObject.class));
        Screens app = teamTab("13800000006");
        Activity detail = teamPage(app);
        assertEquals("更多...", text(detail, R.id.tv_more_notice));
        click(detail, R.id.tv_more_notice);
        Activity list = app.top();
        assertTrue(list instanceof TeamNoticeActivity);
        // The count goes beyond the five inserted here, so other rows are listed too, among them
        // the seeded "本月随访工作安排" picked next.
        waitFor(() -> count(list, R.id.lvTeamNotice) == 6 + 2);
        pick(list, R.id.lvTeamNotice, "本月随访工作安排");
        Activity discuss = app.top();
        assertTrue(discuss instanceof TeamNoticeDiscussActivity);
        shows(discuss, "收到，我负责的患者本周内完成电话随访。");           // the seeded reply
    }
}
