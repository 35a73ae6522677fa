/*
 * Shows one follow-up point of a customer's template as a titled group. It has a header with the
 * point's name and date, and a list of linked items: a medical record, forms and must-know
 * notices. Tapping an item opens its detail screen. bindData must run first, because it stores the
 * customer, point, index and record that the click handlers, the date check and the date-change
 * request read later. Tapping the date runs modifyPointDate, then showDatePicker checks the choice
 * against the previous point captured in bindData, and changePointDate sends it and, on success,
 * updates the header and notifies the registered ChangePointDateListener.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.customer.TemplateNewRecordActivity;
import com.lannorix.doctor.activity.template.FormAnswerActivity;
import com.lannorix.doctor.activity.template.TemplateFormActivity;
import com.lannorix.doctor.activity.template.TemplateMustKnowsActivity;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey.DoctorOnly;
import com.lannorix.doctor.comparam.BundleKey.MsgStatus;
import com.lannorix.doctor.comparam.BundleKey.PointStatus;
import com.lannorix.doctor.comparam.BundleKey.RecordType;
import com.lannorix.doctor.comparam.BundleKey.TemplateType;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.CustomerRecord;
import com.lannorix.doctor.domain.MedicalRecord;
import com.lannorix.doctor.domain.PointLink;
import com.lannorix.doctor.domain.TemplatePoint;
import com.lannorix.doctor.entity.ChangePointEntity;
import com.lannorix.doctor.entity.FormNoticeParams;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ChangePointDateListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DateUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.view.dialog.DateTimePickDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayout that inflates customer_record_group into itself; each bindData call replaces the
 * bound point, and the handlers always read the latest binding.
 */
public class CustomerRecordView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    private TextView titleView;
    private ListView listView;
    private LinearLayout dateLayout;
    LinearLayout newRecordButton;
    View footerView;

    Customer customer;
    TemplatePoint point;
    /**
     * Position of this point in customerRecord's template point list; 0 blocks date editing and
     * skips the previous-point lookup.
     */
    int pointIndex;
    CustomerRecord customerRecord;

    TextView dateView;
    /**
     * Last date picked, written to the header only after the server accepts the change.
     */
    String selectedDate = "";

    /**
     * Stays 0 until bindData finds a preceding point.
     */
    long previousPointDate = 0;
    /**
     * Stays null until bindData finds a preceding point, and a null status takes the strict
     * (later-than) branch in showDatePicker.
     */
    String previousPointStatus;
    ChangePointDateListener changeDateListener;

    /**
     * False only when the point's status is "later"; it picks the form screen and is passed on as
     * from_activity.
     */
    boolean pointAvailable = false;
    MedicalRecord medicalRecord;
    /**
     * True only for the onlyRead status; it hides the read marker on must-know rows.
     */
    boolean onlyRead = false;

    public CustomerRecordView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Passing this as the parent makes the inflated layout a child of this view, so the
     * findViewById calls below search it.
     */
    private void initViews(Context context) {
        this.context = context;

        this.inflater = LayoutInflater.from(this.context);

        inflater.inflate(R.layout.customer_record_group, this);

        titleView = (TextView) findViewById(R.id.txtv_record_name);
        dateView = (TextView) findViewById(R.id.txtv_record_date);

        listView = (ListView) findViewById(R.id.lv_record_list);

        dateLayout = (LinearLayout) findViewById(R.id.lilayt_record_date);
        dateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The event is logged before modifyPointDate's checks, so it fires even when
                // editing is refused.
                DataAnalysisManager.onEvent("Doctor_CustomerTemplateDetail_ModifyPointTimeBtn1");
                modifyPointDate();
            }
        });
    }

    /**
     * Builds the "new record" footer used only while the point has no medical record; the click
     * reads customer, point and customerRecord when tapped, so it uses the latest binding.
     */
    private View createFooterView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.group_template_footerview, null);

        newRecordButton = (LinearLayout) view.findViewById(R.id.tv_footer_button);
        newRecordButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("customerId",
                        customer.getCustomerId());
                bundle.putString(
                        "customerName",
                        customer.getCustomerName());
                bundle.putInt("pointId", point.getId());
                // NEW_RECORD makes the activity create a record; record rows send HAS_RECORD to
                // the same activity.
                bundle.putString("record_type",
                        RecordType.NEW_RECORD.getValue());
                bundle.putInt("templateId", customerRecord.getTemplateId());

                ((BaseActivity) context).startCOActivity(
                        TemplateNewRecordActivity.class, bundle);
            }
        });
        return view;
    }

    /**
     * Stores the arguments, fills the header, builds the row list and caches the previous point's
     * date and status for the date check.
     */
    public void bindData(TemplatePoint templatePoint, Customer customer,
                         int pointIndex, CustomerRecord customerRecord) {
        this.customer = customer;
        this.point = templatePoint;
        this.pointIndex = pointIndex;
        this.customerRecord = customerRecord;

        // An empty point returns after the fields are stored, leaving the title, date, rows and
        // flags from any earlier binding on screen.
        if (ValueUtil.isEmpty(templatePoint)) {
            return;
        }

        titleView.setText(templatePoint.getPointName());

        String pointDate = templatePoint.getPointDate();
        if (ValueUtil.isStrEmpty(pointDate)) {
            // INVISIBLE keeps the date area's space, so the header layout does not shift when a
            // point has no date.
            dateLayout.setVisibility(View.INVISIBLE);
        } else {
            dateLayout.setVisibility(View.VISIBLE);
            dateView.setText(pointDate);
        }

        String pointStatus = point.getPointStatus();
        // Comparing from the constant side copes with a null status: "later" gives false, anything
        // else, null included, gives true.
        if (PointStatus.later.getValue().equals(pointStatus)) {
            pointAvailable = false;
        } else {
            pointAvailable = true;
        }

        if (PointStatus.onlyRead.getValue().equals(pointStatus)) {
            this.onlyRead = true;
        } else {
            this.onlyRead = false;
        }

        // Row order is the medical record first, if any, then the point's own links.
        java.util.List<PointLink> linkList = new ArrayList<PointLink>();

        medicalRecord = point.getCustomerPointRecord();
        PointLink pointLink = new PointLink();

        try {

            // With a record, the footer is removed and cleared so that a later binding without a
            // record builds a fresh one; without a record, the null check adds the footer only
            // once across rebinds.
            if (ValueUtil.isNotEmpty(medicalRecord)) {

                pointLink.setLinkId(medicalRecord.getId());
                pointLink.setLinkTitle(medicalRecord.getRecordTitle());
                pointLink.setLinkType(TemplateType.record.getValue());
                linkList.add(pointLink);
                listView.removeFooterView(footerView);
                footerView = null;

            } else {
                if (footerView == null) {
                    footerView = createFooterView();
                    listView.addFooterView(footerView);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        java.util.List<PointLink> pointLinkList = templatePoint.getPointLinkList();
        if (ValueUtil.isListNotEmpty(pointLinkList)) {
            linkList.addAll(pointLinkList);
        }

        // A new adapter is set on each binding, so rows never mix data from two points.
        FormAdapter adapter = new FormAdapter(linkList);
        listView.setAdapter(adapter);

        /* 如果当前节点的前面还有节点，要判断前一个节点的状态与日期 */
        try {
            // Example: pointIndex 2 reads list element 1. For index 0 the two fields are not
            // reset, so they keep their initial or earlier values.
            if (this.pointIndex > 0) {
                java.util.List<TemplatePoint> templatePointList = customerRecord.getTemplatePointList();
                if (ValueUtil.isListNotEmpty(templatePointList)) {
                    TemplatePoint previousPoint = templatePointList.get(this.pointIndex - 1);
                    // Converted to a long so showDatePicker can compare it with the picked date
                    // converted the same way.
                    previousPointDate = DateUtils.getDateByString(previousPoint.getPointDate());
                    previousPointStatus = previousPoint.getPointStatus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChangeDateListener(ChangePointDateListener listener) {
        this.changeDateListener = listener;
    }

    /**
     * Entry from the date row; returns when no customer is bound yet.
     */
    protected void modifyPointDate() {

        if (customer == null) {
            return;
        }

        String pointStatus = point.getPointStatus();
        // 点击【编辑】时，如果该节点状态为“已完成”或第一个节点，则弹出提示框：“该节点目前不允许修改时间”。
        if (PointStatus.finished.getValue().equals(pointStatus)
                || pointIndex == 0) {

            DialogUtils.showDialog(context, "该节点目前不允许修改时间", true,
                    new DialogCallBack() {
                        @Override
                        public void onSure() {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void getInputContent(String s) {
                        }
                    });
        } else {
            showDatePicker();
        }
    }

    /**
     * Validates the picked date against the previous point and, if it passes, sends the change.
     */
    private void showDatePicker() {
        DateTimePickDialog dateTimePickDialog = new DateTimePickDialog(
                context);

        dateTimePickDialog
                .setListener(new DateTimePickDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Year, month and day are joined with hyphens and no zero padding, then
                        // parsed back to a long for the comparison.
                        selectedDate = year + "-" + monthOfYear + "-"
                                + dayOfMonth;

                        long selectedTime = DateUtils
                                .getDateByString(selectedDate);

                        // With previous date P: when the previous point is "current", picking P
                        // passes and only earlier dates fail; for any other status, picking P also
                        // fails, so the date must be strictly later.
                        if (PointStatus.current.getValue().equals(previousPointStatus)) {
                            // 如果前一个节点的状态为“当前”，则判断该节点的时间是否小于他前一个随访节点的时间。如果小于，则弹出toast：“时间设定必须大于等于前一个随访节点”。
                            if (selectedTime < previousPointDate) {
                                ToastHelper.showToast("时间设定必须大于等于前一个随访节点");
                                return;
                            }
                        } else {// 否则判断该节点的时间是否小于等于他前一个随访节点的时间。如果是，则弹出toast：“时间设定必须大于前一个随访节点”。
                            if (selectedTime < previousPointDate
                                    || selectedTime == previousPointDate) {
                                ToastHelper.showToast("时间设定必须大于前一个随访节点");
                                return;
                            }
                        }
                        // The event and the request run only after both checks pass.
                        if (ValueUtil.isStrNotEmpty(selectedDate)) {
                            DataAnalysisManager.onEvent("Doctor_CustomerTemplateDetail_ModifyPointTimeBtn2");
                            changePointDate(selectedDate);
                        }
                    }
                });

        dateTimePickDialog.show();
    }

    /**
     * Sends the new date for this point and updates the header only after the server confirms.
     */
    protected void changePointDate(String selectedDate) {

        String token = UserData.instance().getToken();
        // Without a login token, it returns with no request and no message.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }

        // The ids are turned into strings by concatenation because the entity takes strings.
        String customerId = customer.getCustomerId() + "";
        String pointId = point.getId() + "";
        String templateId = customerRecord.getTemplateId() + "";

        ChangePointEntity entity = new ChangePointEntity();
        entity.setToken(token);
        entity.setCustomerId(customerId);
        entity.setPointDate(selectedDate);
        entity.setPointId(pointId);
        entity.setTemplateId(templateId);

        BasicRequestDao dao = new BasicRequestDao();
        // The callbacks run after the picker has closed, so onSuccess reads the selectedDate field
        // set in showDatePicker.
        dao.sendRequest(141, entity,
                new ResponseResultListener() {
                    @Override
                    public void loginAgain() {
                        // On a login prompt, only the wait dialog is closed.
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onSuccess() {
                        // The header shows the new date only here, after the server has accepted
                        // it.
                        dateView.setText(CustomerRecordView.this.selectedDate);
                        if (changeDateListener != null) {
                            // Passes this point's index so the listener knows which point changed.
                            changeDateListener.changeDate(pointIndex);
                        }
                        DataAnalysisManager.onEvent("Doctor_Group_Customer_Change_Point_Date");
                    }

                    @Override
                    public void onFailed(String str) {
                        ToastHelper.showToast(str);
                    }

                });
        // The wait dialog is shown right after the request is dispatched.
        DialogUtils.waitDialog(context);
    }

    /**
     * Caches each row's child views so recycled rows skip the lookups.
     */
    class Holder {
        ImageView statusIcon;
        ImageView doctorOnlyIcon;
        TextView titleText;
        LinearLayout extraLayout;
        TextView createTimeText;
        TextView recordDateText;
        TextView scoreText;
    }

    /**
     * Renders PointLink rows by link type and routes taps to the matching screen.
     */
    class FormAdapter extends COBaseAdapter<PointLink> {

        public FormAdapter(List<PointLink> list) {
            super(list);
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            Holder holder;
            if (view == null) {
                view = ViewUtil.buildView(R.layout.group_record_item);
                holder = new Holder();

                holder.statusIcon = (ImageView) view
                        .findViewById(R.id.imgv_status_img);
                holder.doctorOnlyIcon = (ImageView) view
                        .findViewById(R.id.imgv_doctor_only);
                holder.titleText = (TextView) view
                        .findViewById(R.id.txtv_item_title);

                holder.extraLayout = (LinearLayout) view
                        .findViewById(R.id.lilayt_create_time);
                holder.createTimeText = (TextView) view
                        .findViewById(R.id.txtv_record_create_time);
                holder.recordDateText = (TextView) view
                        .findViewById(R.id.txtv_record_create_date);

                holder.scoreText = (TextView) view
                        .findViewById(R.id.txtv_item_description);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // Resets the doctor-only icon and the score drawable, because a recycled row may carry
            // them from a row of another type.
            holder.doctorOnlyIcon.setVisibility(View.INVISIBLE);
            holder.scoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            final PointLink item = getData(position);
            final String linkType = item.getLinkType();
            String boundName = item.getLinkTitle();
            holder.titleText.setText(boundName);

            // Form rows show the score with its icon only when finished, and the doctor-only icon
            // only for isOnly.
            if (TemplateType.form.getValue().equals(linkType)) {

                holder.extraLayout.setVisibility(LinearLayout.GONE);
                holder.statusIcon
                        .setImageResource(R.drawable.icon_customer_form);
                holder.scoreText.setVisibility(TextView.VISIBLE);
                if (item.isFinished()) {
                    String score = ValueUtil.getScore(item.getScore());
                    holder.scoreText.setText(score + "分");
                    holder.scoreText
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.customer_score, 0, 0, 0);
                    holder.scoreText.setCompoundDrawablePadding(10);
                } else {
                    holder.scoreText.setVisibility(TextView.GONE);
                }

                String isDoctorOnly = item.getIsDoctorOnly();
                if (DoctorOnly.isOnly.getValue().equals(isDoctorOnly)) {
                    holder.doctorOnlyIcon.setVisibility(View.VISIBLE);
                    holder.doctorOnlyIcon
                            .setImageResource(R.drawable.record_doctor_only);
                } else if (DoctorOnly.notOnly.getValue().equals(isDoctorOnly)) {
                    holder.doctorOnlyIcon.setVisibility(View.INVISIBLE);
                }

            } else if (TemplateType.knows.getValue().equals(linkType)) {

                holder.extraLayout.setVisibility(LinearLayout.GONE);
                holder.statusIcon
                        .setImageResource(R.drawable.icon_customer_must_knows);
                holder.doctorOnlyIcon.setVisibility(View.INVISIBLE);
                String customerStatus = item.getCustomerStatus();

                // onlyRead wins over read status; a read notice shows a "read" label, and an
                // unread one hides it.
                if (onlyRead) {
                    holder.scoreText.setVisibility(TextView.GONE);
                } else if (MsgStatus.read.getValue().equals(customerStatus)) {
                    holder.scoreText.setVisibility(TextView.VISIBLE);
                    holder.scoreText.setText("已读");
                } else if (MsgStatus.unread.getValue().equals(customerStatus)) {
                    holder.scoreText.setVisibility(TextView.GONE);
                }

            } else if (TemplateType.record.getValue().equals(linkType)) {

                // Record rows take the creation time and record date from the bound medicalRecord
                // field, not from the row item, since only one record row is ever added.
                holder.statusIcon.setImageResource(R.drawable.icon_customer_record);
                holder.doctorOnlyIcon.setImageResource(R.drawable.record_doctors_eye);
                holder.doctorOnlyIcon.setVisibility(View.VISIBLE);
                holder.extraLayout.setVisibility(LinearLayout.GONE);

                String creatTime = medicalRecord.getCreateTime() + "";
                if (ValueUtil.isStrEmpty(creatTime)) {
                    holder.createTimeText.setVisibility(View.GONE);
                } else {
                    holder.createTimeText.setVisibility(View.VISIBLE);
                    holder.createTimeText.setText(creatTime);
                }

                String creatDate = medicalRecord.getRecordDate();
                if (ValueUtil.isStrEmpty(creatDate)) {
                    holder.recordDateText.setVisibility(View.GONE);
                } else {
                    holder.recordDateText.setVisibility(View.VISIBLE);
                    holder.recordDateText.setText(creatDate);
                }

                holder.scoreText.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind, and it reads the item again by position
            // when tapped.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    PointLink item = getData(position);
                    String linkType = item.getLinkType();
                    int linkId = item.getLinkId();
                    String linkTitle = item.getLinkTitle();
                    int linkPointId = item.getId();

                    FormNoticeParams extParams = new FormNoticeParams();
                    extParams.setTemplate(false);

                    // The customer id comes from AppManager, not from the bound customer, and 0
                    // leaves it unset.
                    int customerId = AppManager.getCustomerId();
                    if (customerId != 0) {
                        extParams.setCustomerId(customerId);
                    }

                    extParams.setLinkId(linkId);
                    extParams.setLinkPointId(linkPointId);
                    extParams.setPointId(point.getId());

                    // The record id passed on is the record's customer external hospital id.
                    extParams.setRecordId(customerRecord.getCustomerExtHospitalId());
                    extParams.setTitle(linkTitle);

                    if (TemplateType.knows.getValue().equals(linkType)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("current_index", extParams);
                        ((BaseActivity) context).startCOActivity(
                                TemplateMustKnowsActivity.class, bundle);
                        DataAnalysisManager.onEvent("Doctor_Group_Customer_Note_Click");
                    } else if (TemplateType.form.getValue().equals(linkType)) {

                        boolean isDoctorAnswer = false;
                        boolean isDoctorOnly = false;
                        float score = item.getScore();
                        // A score above 0 counts as already answered by the doctor.
                        if (score > 0) {
                            isDoctorAnswer = true;
                        } else {
                            isDoctorAnswer = false;
                        }

                        Bundle bundle = new Bundle();
                        extParams.setTemplateId(customerRecord.getTemplateId());
                        bundle.putSerializable("current_index", extParams);
                        String doctorOnly = item.getIsDoctorOnly();
                        if (DoctorOnly.isOnly.getValue().equals(doctorOnly)) {
                            isDoctorOnly = true;
                        } else if (DoctorOnly.notOnly.getValue().equals(doctorOnly)) {
                            isDoctorOnly = false;
                        }
                        extParams.setDoctorOnly(isDoctorOnly);

                        // Example: a doctor-only form with score 0 on a point that is not "later"
                        // opens the answer screen; any other combination opens the form view with
                        // from_activity set to pointAvailable.
                        if (isDoctorOnly && !isDoctorAnswer && pointAvailable) {
                            ((BaseActivity) context).startCOActivity(
                                    FormAnswerActivity.class, bundle);
                        } else {
                            bundle.putBoolean("from_activity", pointAvailable);
                            ((BaseActivity) context).startCOActivity(
                                    TemplateFormActivity.class, bundle);
                            DataAnalysisManager.onEvent("Doctor_Group_Customer_Form_Click");
                        }

                    } else if (TemplateType.record.getValue().equals(linkType)) {
                        // Opens the same screen as the footer, but with HAS_RECORD to show the
                        // existing record.
                        Bundle bundle = new Bundle();
                        bundle.putInt(
                                "customerId",
                                customer.getCustomerId());
                        bundle.putInt("pointId", point.getId());
                        bundle.putString(
                                "record_type",
                                RecordType.HAS_RECORD.getValue());
                        bundle.putInt("templateId", customerRecord.getTemplateId());
                        ((BaseActivity) context).startCOActivity(
                                TemplateNewRecordActivity.class, bundle);
                        DataAnalysisManager.onEvent("Doctor_Group_Customer_Progres_Note");
                    }
                }
            });

            return view;
        }

    }
}
