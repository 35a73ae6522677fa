/*
 * Robolectric tests of team 1001 as its creator, doctor 2. The first test long-presses the team's
 * row on the Team tab to pin the team and then mute its messages, checking the creator's member
 * row and the pin icon. The second test edits the introduction and the head from the team's info
 * screen. It then returns to the team page and switches the join setting, checking each change in
 * the team's store row.
 */
package com.lannorix.doctor.team;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.team.info.EditTeamDescActivity;
import com.lannorix.doctor.activity.team.info.EditTeamHeadActivity;
import com.lannorix.doctor.activity.team.info.MyTeamDetailActivity;
import com.lannorix.doctor.activity.team.info.TeamInfoActivity;
import com.lannorix.doctor.activity.team.setting.TeamSettingActivity;

import org.junit.Test;

/** A team from its creator's side: pin and mute it in the list, edit its head and introduction, change its settings. */
public class TeamInfoTest extends TeamCase {

    private JsonObject me() {
        return store.where("teamMembers", "teamId", "1001").get(0);      // doctor 2, the creator
    }

    @Test
    public void pinAndMuteATeamFromTheTab() {
        Screens app = teamTab("13800000002");
        Activity main = app.top();
        shows(main, "协和心血管随访团队");
        // A long press opens an action dialog that lists the row's entries.
        row(main.getWindow().getDecorView(), R.id.lv_team, "协和心血管随访团队").performLongClick();
        tapRow(dialog().getWindow().getDecorView(), R.id.button_action_list_view, "置顶");
        waitFor(() -> me().get("stick").getAsInt() == 1);
        // Pinning also shows the pin icon on the row, and the row is looked up again on each
        // check.
        waitFor(() -> row(main.getWindow().getDecorView(), R.id.lv_team, "协和心血管随访团队")
                .findViewById(R.id.team_listitem_iv_isTop).getVisibility() == View.VISIBLE);
        row(main.getWindow().getDecorView(), R.id.lv_team, "协和心血管随访团队").performLongClick();
        // row throws unless the dialog now offers to unpin, so this line is itself the check.
        row(dialog().getWindow().getDecorView(), R.id.button_action_list_view, "取消置顶");      // the entry turned
        tapRow(dialog().getWindow().getDecorView(), R.id.button_action_list_view, "关闭消息提醒");
        waitFor(() -> me().get("messageRemind").getAsInt() == 0);
    }

    @Test
    public void editTheTeamHeadIntroductionAndSettings() {
        Screens app = teamTab("13800000002");
        Activity detail = teamPage(app);
        assertTrue(detail instanceof MyTeamDetailActivity);
        assertEquals("2", text(detail, R.id.tv_team_member_num));

        click(detail, R.id.rl_team_introduce);
        Activity screen = app.top();
        assertTrue(screen instanceof TeamInfoActivity);
        shows(screen, "北京协和医院/心血管内科");
        click(screen, R.id.ll_desc);
        screen = app.top();
        assertTrue(screen instanceof EditTeamDescActivity);
        type(screen, R.id.et_team_desc, "心内科高血压、冠心病院外随访");
        // Saving through the title bar's right button closes the editor, and the info screen then
        // shows the new text.
        titleRight(screen);
        screen = app.after(screen);
        shows(screen, "心内科高血压、冠心病院外随访");
        assertEquals("心内科高血压、冠心病院外随访", store.row("teams", "1001").get("detail").getAsString());

        click(screen, R.id.rl_head);
        screen = app.top();
        assertTrue(screen instanceof EditTeamHeadActivity);
        android.widget.GridView heads = screen.findViewById(R.id.gv_team_head);
        // Head position 4 is the fifth head, and the stored face then ends in head 5.
        heads.performItemClick(heads.getAdapter().getView(4, null, heads), 4, 4);
        titleRight(screen);
        // The head change asks for confirmation; button b confirms it.
        dialog().findViewById(com.renbenix.toolslib.R.id.b).performClick();
        screen = app.after(screen);
        assertEquals("https://static.clinic-service.example/ic_team_head_5.png", store.row("teams", "1001").get("face").getAsString());

        // Going back from the info screen returns to the very same team page instance.
        screen.onBackPressed();
        screen = app.top();
        assertTrue(screen == detail);
        titleRight(detail);
        menu(null, "设置");
        screen = app.top();
        assertTrue(screen instanceof TeamSettingActivity);
        click(screen, R.id.tv_apply_join_team_setting);
        // Choosing not to allow applications stores applyType 2.
        tapRow(dialog().getWindow().getDecorView(), R.id.listView, "不允许申请加入");
        waitFor(() -> store.row("teams", "1001").get("applyType").getAsInt() == 2);
    }
}
