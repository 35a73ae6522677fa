/*
 * Drives the patients' follow-up plan screens under Robolectric and checks each outcome in the
 * shared store that the inherited PatientsCase exposes as store. Each test walks the screens with
 * the inherited open, onTo, longTap and tapInDialog helpers, acts, then polls with waitFor until
 * the plan row shows the change, since the requests finish asynchronously. planOf reads a
 * patient's plan row, and tapDay turns a date into a touch on the calendar's month grid.
 */
package com.lannorix.doctor.patients;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.TemplateRecordDetailActivity;
import com.lannorix.doctor.activity.home.customer.view.CustomerRecordView;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.util.MD5Utils;
import com.lannorix.doctor.widget.XGallery;
import com.renbenix.toolslib.widget.calendarview.MonthView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Plans: sent from a chosen point, stopped, replaced, reset (own and team), a point's date changed. */
public class PlanTest extends PatientsCase {

    /**
     * Returns the first plans row for the customer, so after a replacement it is still the older
     * row; the replace test depends on that order.
     */
    private JsonObject planOf(int customerId) {
        return store.first("plans", "customerId", customerId);
    }

    @Test
    public void planSentFromTheChosenPointThenStopped() {
        Activity newPatients = openNewPatients();
        Activity page = open(newPatients, "赵志刚");
        Activity send = open(page, R.id.btn_customer_distribution);
        Activity confirm = open(send, "高血压患者随访方案");
        click(confirm, R.id.rl_start_point);
        // Picks the second-week point, which the next assertion expects to be stored as
        // startPointId 12.
        tapInDialog("第2周随访  入组后2周");
        click(confirm, R.id.tv_confirm);
        waitFor(() -> planOf(6) != null);
        assertEquals(12, planOf(6).get("startPointId").getAsInt());
        assertEquals("active", planOf(6).get("status").getAsString());

        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_certify_info_close).performClick();
        Activity detail = onTo(confirm);
        longTap(detail, "高血压患者随访方案");
        tapInDialog("停止方案");
        Activity stop = onTo(detail);
        click(stop, R.id.tv_confirm);
        confirmPrompt();
        waitFor(() -> planOf(6).get("status").getAsString().equals("stopped"));
    }

    @Test
    public void resetNeedsAChosenPointThenRestartsThePlanThere() {
        Activity detail = open(openMyPatients(), "王阿姨");
        longTap(detail, "高血压患者随访方案");
        tapInDialog("重置当前节点");
        Activity reset = onTo(detail);
        click(reset, R.id.tv_confirm);
        // Confirming with no point chosen only shows the toast; the plan keeps its seeded start
        // point 11.
        assertEquals("需设定节点", lastToast());
        assertEquals(11, planOf(1).get("startPointId").getAsInt());

        click(reset, R.id.point_name_layout);
        tapInDialog("第3个月随访  入组后3个月");
        click(reset, R.id.tv_confirm);
        // The third-month point has id 14, the same id the date test below finds in pointDates.
        waitFor(() -> planOf(1).get("startPointId").getAsInt() == 14);
    }

    @Test
    public void planReplacedByAnotherTemplate() {
        Activity detail = open(openMyPatients(), "李师傅");   // plan 2 follows template 1
        longTap(detail, "高血压患者随访方案");
        tapInDialog("替换方案");
        Activity confirm = open(onTo(detail), "心力衰竭患者出院随访");
        click(confirm, R.id.tv_confirm);
        // Replacing adds a second plans row for the customer instead of rewriting the first, so
        // the wait counts rows.
        waitFor(() -> store.where("plans", "customerId", 2).size() == 2);
        settle();
        assertEquals("方案替换成功", lastToast());
        assertEquals("stopped", planOf(2).get("status").getAsString());           // one active plan: the new one
        // Row 1 is the newer plan, which now follows template 4.
        assertEquals(4, store.where("plans", "customerId", 2).get(1).get("templateId").getAsInt());
    }

    @Test
    public void laterPointMovedToAnotherDateAfterConfirmation() {
        Activity detail = open(openMyPatients(), "王阿姨");
        Activity record = open(detail, "高血压患者随访方案");
        XGallery points = record.findViewById(R.id.recordGallery);
        // Moves the gallery one point past the current selection before the later point's text is
        // searched for.
        points.setSelection(points.getSelectedItemPosition() + 1);   // on to the next point
        settle();
        View later = find(record.getWindow().getDecorView(), "第3个月随访");
        while (!(later instanceof CustomerRecordView)) later = (View) later.getParent();
        TextView date = later.findViewById(R.id.tvDate);
        // LocalDate.parse needs the shown text in ISO yyyy-MM-dd form; the target keeps the year
        // and month and moves to the 20th.
        LocalDate moved = LocalDate.parse(date.getText()).withDayOfMonth(20);
        date.performClick();
        settle();
        tapDay(ShadowDialog.getLatestDialog().findViewById(R.id.calendarPager), moved);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Point dates are keyed by point id as a string, so the moved point appears under "14".
        waitFor(() -> planOf(1).getAsJsonObject("pointDates").has("14"));
        assertEquals(moved.toString(), planOf(1).getAsJsonObject("pointDates").get("14").getAsString());
    }

    /** Taps the day in the month the calendar shows: its cell in the 7-column grid under the title and week rows. */
    private static void tapDay(ViewGroup pager, LocalDate day) {
        // The visible page is the child whose left edge equals the pager's scroll offset; with no
        // such child, month stays null.
        View month = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) month = pager.getChildAt(i);
        }
        float density = month.getResources().getDisplayMetrics().density;
        // Cell index in a Sunday-first grid: getValue gives Monday 1 to Sunday 7, and % 7 turns
        // Sunday into column 0. For a month starting on a Wednesday, day 20 gives 3 + 20 - 1 = 22,
        // so column 22 % 7 = 1 and row 22 / 7 = 3.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // The fixed 80 dp header is converted to pixels with density; the remaining height is
        // split over six rows, the most a month can span.
        float top = 80 * density, rowHeight = (month.getHeight() - top) / 6;
        // Aims at the cell's centre: with a 700 px wide month, column 1 gives x = 100 * 1.5 = 150.
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f), y = top + rowHeight * (cell / 7 + 0.5f);
        // A single ACTION_UP at that point is dispatched, with zero times and meta state and no
        // preceding ACTION_DOWN.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void teamPlanStoppedByTheTeamsCreator() {
        // Signs in through the request layer rather than the login screen; await blocks until the
        // reply arrives.
        Outcome login = new Outcome();          // 李晓燕 created team 1001 and runs its plan for 孙立新
        new BasicRequestDao().login(100, "13800000002", MD5Utils.md5("123456"), login);
        login.await();
        Customer patient = new Customer();      // the extras the team's patient page puts
        patient.setId(10);
        patient.setCustomerId(10);
        patient.setCustomerName("孙立新");
        Template plan = new Template();
        plan.setTemplateId(1);
        plan.setTemplateName("高血压患者随访方案");
        plan.setDoctorId(2);
        plan.setCustomerExtHospitalId(7);
        Team team = new Team();
        team.setId("1001");
        team.setCreatorId(2);
        // The extras are built by hand; current_index 7 is the plan row id that the final wait
        // reads back with store.row.
        Activity record = launch(TemplateRecordDetailActivity.class, new Intent()
                .putExtra("customerInfo", patient).putExtra("template", plan).putExtra("teamTo", team)
                .putExtra("from_team", true).putExtra("current_index", 7));
        settle();
        record.findViewById(R.id.rightBtnLayout).performClick();
        tapInMenu("终止随访");
        Activity stop = onTo(record);
        click(stop, R.id.tv_confirm);
        confirmPrompt();
        waitFor(() -> store.row("plans", 7).get("status").getAsString().equals("stopped"));
    }
}
