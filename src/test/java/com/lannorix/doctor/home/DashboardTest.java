/*
 * Checks doctor 13800000001's Home tab after one relation is removed from the store. The menu's
 * first 21 texts and the new-patient notice must match the store's counts. Each menu item, and the
 * template directory link, must open its screen.
 */
package com.lannorix.doctor.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerGroupListActivity;
import com.lannorix.doctor.activity.home.projectmanager.ManyProjectActivity;
import com.lannorix.doctor.activity.home.template.AllTemplateActivity;
import com.lannorix.doctor.activity.home.template.MyTemplateActivity;

import org.junit.Test;

/** The Home tab's figures and its menu. */
public class DashboardTest extends HomeTestCase {

    @Test
    public void theFiguresAreCountedFromWhatTheStandInHolds() {
        // Removing relation 8 changes the counted figures, which shows they come from the store
        // and are not fixed text.
        store.delete("relations", 8);                    // one new patient fewer than the seed
        openHome("13800000001");
        // The figure 113 appearing marks the dashboard's data as loaded.
        waitFor(() -> shown(main).contains("113"));
        assertEquals(asList("我的病人", "8", "未分配", "2", "人", "我的方案", "3", "已分配", "3", "个", "我的多中心项目", "暂未开放",
                "待完成医用量表", "3", "张量表", "已收到量表", "1", "张量表", "未按时提交量表", "3", "位患者"),
                texts(menu()).subList(0, 21));
        assertEquals(asList("有新患者扫码关注了您", "2"), texts(main.findViewById(R.id.rl_new_customer_msg)));
    }

    @Test
    public void theMenuOpensMyPatientsMyTemplatesAndMyProjects() {
        openHome("13800000001");
        // Each opened screen is finished to return to Home before the next tap.
        assertTrue(tapMenu(0) instanceof CustomerGroupListActivity);
        app.top().finish();
        assertSame(main, app.top());
        assertTrue(tapMenu(1) instanceof MyTemplateActivity);
        app.top().finish();
        assertTrue(tapMenu(2) instanceof ManyProjectActivity);
        app.top().finish();
        // The template directory link sits outside the menu grid.
        click(main, R.id.tv_template_dir);
        assertTrue(app.top() instanceof AllTemplateActivity);
    }
}
