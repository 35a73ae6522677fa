/*
 * Shows one follow-up node of a customer's template: its title, date and status label, plus a list
 * of the node's linked forms and notices. updateUI stores the node, customer, template and team,
 * derives the edit and read flags and the previous node's date and status, and rebuilds the list
 * adapter. Tapping a row opens a screen chosen by link type and those flags. Tapping the date runs
 * a chain: showChangeDate checks the status, the picker checks the chosen date against today and
 * the previous node, a confirm dialog follows, and changePointDateTOServer sends the change and
 * then updates the label and notifies the listener. All of this reads state set by updateUI, so
 * updateUI has to run before any click is handled.
 */
package com.lannorix.doctor.activity.home.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.FormAnswerActivity;
import com.lannorix.doctor.activity.home.template.TemplateFormActivity;
import com.lannorix.doctor.activity.home.template.TemplateMustKnowsActivity;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.ChangePointEntity;
import com.lannorix.doctor.bean.to.FormNoticeParams;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.PointLink;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.constants.BundleKey.DoctorOnly;
import com.lannorix.doctor.constants.BundleKey.MsgStatus;
import com.lannorix.doctor.constants.BundleKey.PointStatus;
import com.lannorix.doctor.constants.BundleKey.TemplateType;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ChangePointDateListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.dialog.ChangePointDateDialog;
import com.lannorix.doctor.widget.dialog.PointDateDialog;

import java.util.List;

public class CustomerRecordView extends LinearLayout implements View.OnClickListener {
    private LayoutInflater mInflater;
    private TextView tvTitle;
    private TextView tvDate;
    private ListView lvForm;
    private TextView tvStatus;
    private RelativeLayout rlRecordInfo;
    private LinearLayout llAddRecord;
    private Customer currentCustomer;
    private TemplatePoint point;
    private Context mContext;
    private FormAdapter adapter;
    /**
     * Date string picked in the date dialog. The confirm callback sends it, and a successful
     * response writes it back into tvDate.
     */
    private String changeDate = "";
    /**
     * Status and date in millis of the node just before this one. They are set only in updateUI
     * when the index is above 0 and the template has points; otherwise they keep what they held
     * (null and 0 on a fresh view).
     */
    private String upPointStatus;
    private long upPointDate = 0;
    /**
     * False only when the node status is later. It decides whether a doctor-only form opens for
     * answering, and it is passed on to the form screen.
     */
    private boolean canEditAnswer = false;
    private boolean onlyRead = false;
    /**
     * Position of this node in the template's point list. It is used to find the previous node and
     * is passed to the date-change listener.
     */
    private int currnetIndex;
    private String pointDate;
    private Template template;
    private boolean fromTeam;
    private Team team;
    private ChangePointDateListener changeListener;

    public CustomerRecordView(Context context) {
        super(context);
        initView(context);
    }

    public CustomerRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout with this view as its root, so the found children are inside this
     * LinearLayout. Three views get this class as their click listener, but onClick only handles
     * the date.
     */
    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_customer_record, this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDate = (TextView) findViewById(R.id.tvDate);
        lvForm = (ListView) findViewById(R.id.lvForm);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        rlRecordInfo = (RelativeLayout) findViewById(R.id.rlRecordInfo);
        llAddRecord = (LinearLayout) findViewById(R.id.llAddRecord);
        rlRecordInfo.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        llAddRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the date view has a case, so clicks on the record info and add-record views have no
        // effect here.
        switch (view.getId()) {
            case R.id.tvDate:
                DataAnalysisManager.recordEvent("Doctor_CustomerTemplateDetail_ModifyPointTimeBtn1");
                showChangeDate();
                break;
        }
    }

    /**
     * @param curretnPoint 当前节点
     * @param customer     患者详情
     */
    public void updateUI(TemplatePoint curretnPoint, Customer customer, int index, Template model, Team team, boolean fromTeam) {
        // All arguments are stored before the empty check, so a later click already sees the new
        // customer, template and team. If the point is empty, the title, date, status and list
        // keep their previous content.
        currentCustomer = customer;
        point = curretnPoint;
        currnetIndex = index;
        this.team = team;
        this.fromTeam = fromTeam;
        template = model;
        if (ValueUtil.isEmpty(curretnPoint)) {
            return;
        }
        tvTitle.setText(curretnPoint.getPointName());
        pointDate = curretnPoint.getPointDate();
        // An empty node date hides the date label, which also removes the tap target for changing
        // the date.
        if (ValueUtil.isStrEmpty(pointDate))
            tvDate.setVisibility(GONE);
        else {
            tvDate.setVisibility(VISIBLE);
            tvDate.setText(pointDate);
        }

        // Only the later status blocks answering, and only onlyRead hides the read mark on notice
        // rows. Every other status, including unknown ones, allows editing.
        String ponitStatus = point.getPointStatus();
        if (PointStatus.later.getValue().equals(ponitStatus))
            canEditAnswer = false;
        else
            canEditAnswer = true;

        if (PointStatus.onlyRead.getValue().equals(ponitStatus))
            onlyRead = true;
        else
            onlyRead = false;

        // Finished and onlyRead both show completed, current shows in progress and later shows not
        // started. Any other status leaves the text from the previous update.
        tvStatus.setVisibility(View.VISIBLE);
        if (PointStatus.finished.getValue().equals(ponitStatus) || PointStatus.onlyRead.getValue().equals(ponitStatus)) {
            tvStatus.setText("已完成");
        } else if (PointStatus.current.getValue().equals(ponitStatus))
            tvStatus.setText("进行中");
        else if (PointStatus.later.getValue().equals(ponitStatus))
            tvStatus.setText("未开始");

        // A new adapter is made on each update, so the rows always reflect this node's links and
        // the current flags.
        List<PointLink> list = curretnPoint.getPointLinkList();
        adapter = new FormAdapter(list);
        lvForm.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Reads the previous node at index minus one. For example, index 2 takes the date and
        // status of list entry 1, which the date checks in the picker use later. Any failure here,
        // such as a bad date string or an index past the list, is caught and printed, leaving the
        // previous values in place.
        try {
            if (currnetIndex > 0) {
                List<TemplatePoint> upList = template.getTemplatePointList();
                if (ValueUtil.isListNotEmpty(upList)) {
                    TemplatePoint templatePoint = upList.get(currnetIndex - 1);
                    upPointDate = DateUtils.stringToMillis(templatePoint.getPointDate());
                    upPointStatus = templatePoint.getPointStatus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders one row per link of the current node. It reads the outer view's onlyRead,
     * canEditAnswer, point, template and team when binding and clicking, so those must already be
     * set by updateUI.
     */
    private class FormAdapter extends COBaseAdapter<PointLink> {

        public FormAdapter(List<PointLink> dataList) {
            super(dataList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated and its children are cached in a Holder tag; a recycled row
            // reuses the cached children. Because rows are reused, every bind below first resets
            // the mark icon and the score drawable.
            if (convertView == null) {
                convertView = ViewUtil.buildView(R.layout.item_questionaire_status);
                holder = new Holder();
                holder.img = (ImageView) convertView.findViewById(R.id.img_ischeck);
                holder.ivRecord = (ImageView) convertView.findViewById(R.id.ivRecord);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.llTime = (LinearLayout) convertView.findViewById(R.id.llTime);
                holder.tvRecordTime = (TextView) convertView.findViewById(R.id.tvRecordTime);
                holder.tvRecordDate = (TextView) convertView.findViewById(R.id.tvRecordDate);
                holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
                holder.vLine = convertView.findViewById(R.id.vLine);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            //默认隐藏标记问题的IMAGEVIEW。
            holder.ivRecord.setVisibility(View.INVISIBLE);
            // 考虑到回复状态的变化(可能未回答变回答，复用,或者已答变未答)
            holder.tvScore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            final PointLink each = getData(position);
            String type = each.getLinkType();
            String strName = each.getLinkTitle();
            //随访问卷状态的名称
            holder.tvName.setText(strName);
            // Form rows show the score with a completion icon only when the form is finished;
            // otherwise the score is hidden. Forms marked doctor-only get the doctor mark icon.
            if (TemplateType.form.getValue().equals(type)) {
                holder.llTime.setVisibility(View.GONE);
                holder.img.setImageResource(R.drawable.form);
                holder.tvScore.setVisibility(View.VISIBLE);
                holder.vLine.setVisibility(View.GONE);
                boolean hasAnswer = each.isFinished();
                if (hasAnswer) {
                    float score = each.getScore();
                    String toltalScore = ValueUtil.getScore(score);
                    holder.tvScore.setText(toltalScore + "分");
                    holder.tvScore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.push_work_complete, 0, 0, 0);
                    holder.tvScore.setCompoundDrawablePadding(10);
                } else {
                    holder.tvScore.setVisibility(View.GONE);
                }
                String isOnly = each.getIsDoctorOnly();
                if (DoctorOnly.isOnly.getValue().equals(isOnly)) {
                    //自己填写的
                    holder.ivRecord.setVisibility(View.VISIBLE);
                    holder.ivRecord.setImageResource(R.drawable.mark_doctor);
                } else if (DoctorOnly.notOnly.getValue().equals(isOnly)) {
                    holder.ivRecord.setVisibility(View.INVISIBLE);
                }
            } else if (TemplateType.knows.getValue().equals(type)) {
                holder.llTime.setVisibility(View.GONE);
                holder.img.setImageResource(R.drawable.ic_knows);
                holder.ivRecord.setVisibility(View.INVISIBLE);
                holder.vLine.setVisibility(View.GONE);
                String msgStatus = each.getCustomerStatus();
                // Read-only nodes always hide the label. With any status other than read or
                // unread, the label keeps the visibility from the recycled row.
                if (onlyRead) {
                    // 不显示
                    holder.tvScore.setVisibility(View.GONE);
                } else if (MsgStatus.read.getValue().equals(msgStatus)) {
                    holder.tvScore.setVisibility(View.VISIBLE);
                    holder.tvScore.setText("已读");
                } else if (MsgStatus.unread.getValue().equals(msgStatus)) {
                    holder.tvScore.setVisibility(View.GONE);
                }
            }
            // A fresh listener is attached on every bind. It re-reads the link by position when
            // clicked, so it acts on the data present at that time.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PointLink link = getData(position);
                    String type = link.getLinkType();
                    int linkId = link.getLinkId();
                    String title = link.getLinkTitle();
                    int linkPointId = link.getId();
                    FormNoticeParams params = new FormNoticeParams();
                    params.setTemplate(false);

                    // The selected customer id comes from app-wide state and is set only when it
                    // is nonzero; otherwise the params keep their default.
                    int index = AppManager.getSelectCustomerId();
                    if (index != 0) {
                        params.setCustomerId(index);
                    }
                    params.setLinkId(linkId);
                    params.setLinkPointId(linkPointId);
                    params.setPointId(point.getId());
                    params.setPointDate(point.getPointDate());
                    params.setRecordId(template.getCustomerExtHospitalId());
                    params.setTitle(title);
                    // Notices always open the must-know screen, with the params under the
                    // current_index key, whatever the edit or read flags are.
                    if (TemplateType.knows.getValue().equals(type)) {
                        Bundle bun = new Bundle();
                        bun.putSerializable("current_index", params);
                        ((BaseActivity) mContext).startCOActivity(TemplateMustKnowsActivity.class, bun);
                        DataAnalysisManager.recordEvent("Doctor_Group_Customer_Note_Click");
                    } else if (TemplateType.form.getValue().equals(type)) {
                        boolean hasScore = link.isFinished();
                        Bundle bun = new Bundle();
                        params.setTemplateId(template.getTemplateId());
                        bun.putSerializable("current_index", params);
                        String strStatus = link.getIsDoctorOnly();
                        // true 只允许医生填写
                        boolean isDoctorOnly = DoctorOnly.isOnly.getValue().equals(strStatus) ? true :
                                (DoctorOnly.notOnly.getValue().equals(strStatus) ? false : false);
                        params.setDoctorOnly(isDoctorOnly);

                        // Only an unfinished doctor-only form on an editable node opens the answer
                        // screen. In team mode this happens only when the template's doctor is the
                        // logged-in doctor; other doctors get an error toast. Every other form
                        // opens the form view screen with the edit flag, team and template.
                        if (isDoctorOnly && !hasScore && canEditAnswer) {
                            if (fromTeam) {
                                if (template.getDoctorId() == UserData.instance().getDocotrId()) {
                                    ((BaseActivity) mContext).startCOActivity(FormAnswerActivity.class, bun);
                                } else {
                                    ToastHelper.showError("未完成的医用量表，无法查看");
                                }
                            } else {
                                //自己的研究
                                ((BaseActivity) mContext).startCOActivity(FormAnswerActivity.class, bun);
                            }
                        } else {
                            //其他情况(已完成的问卷)，
                            //1,自己的研究
                            //2,团队的团队负责人
                            //3,团队的非负责人
                            bun.putBoolean("from_activity", canEditAnswer);
                            bun.putSerializable("teamTo", team);
                            bun.putSerializable("model", template);
                            ((BaseActivity) mContext).startCOActivity(TemplateFormActivity.class, bun);
                            DataAnalysisManager.recordEvent("Doctor_Group_Customer_Form_Click");
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the child views of one list row so recycled rows skip the view lookups.
     */
    public static class Holder {
        ImageView img;
        ImageView ivRecord;
        TextView tvName;
        LinearLayout llTime;
        TextView tvRecordDate;
        TextView tvRecordTime;
        TextView tvScore;
        View vLine;
    }

    /**
     * The listener is called with this node's index only after the server accepts a date change.
     */
    public void setChangeDateListener(ChangePointDateListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * @des 调整时间
     */
    protected void showChangeDate() {
        // Nothing happens when no customer is set. Finished and current nodes are refused with a
        // toast. In team mode a doctor who does not own the template is refused silently. Later,
        // onlyRead and unknown statuses reach the picker.
        if (currentCustomer == null)
            return;
        String status = point.getPointStatus();
        if (PointStatus.finished.getValue().equals(status)) {
            ToastHelper.showError("已完成节点不能调整时间");
            return;
        } else if (PointStatus.current.getValue().equals(status)) {
            ToastHelper.showError("进行中节点不能调整时间");
            return;
        } else {
            if (fromTeam) {
                if (template.getDoctorId() != UserData.instance().getDocotrId())
                    return;
            }
        }
        showDateTimePickDialog();
    }

    /**
     * Kept as a field so the picker's callback can dismiss the dialog once a date passes the
     * checks.
     */
    private PointDateDialog dateDialog = null;

    private void showDateTimePickDialog() {
        // Opens the picker preset to the node's date. Each chosen date goes through the checks in
        // the callback before the confirm dialog appears.
        dateDialog = new PointDateDialog(mContext, true, false, pointDate,
                new PointDateDialog.DateBack() {
                    @Override
                    public void ReturnDate(String date) {
                        changeDate = date;
                        String now = DateUtils.getNowDate();
                        long openDate = DateUtils.stringToMillis(changeDate);
                        long nowDate = DateUtils.stringToMillis(now);
                        //选择的日期不能早于今天
                        if (!(openDate >= nowDate || openDate == nowDate)) {
                            ToastHelper.showToast("该日期不可选");
                            return;
                        }

                        //上个节点进行中时,日期不能早于上个节点的时间;否则必须晚于上个节点的时间.
                        if (PointStatus.current.getValue().equals(upPointStatus)) {
                            if (openDate < upPointDate) {
                                ToastHelper.showToast("该日期不可选");
                                return;
                            }
                        } else if (openDate < upPointDate || openDate == upPointDate) {
                            ToastHelper.showToast("该日期不可选");
                            return;
                        }
                        // The picker closes only after a date passes every check.
                        dateDialog.dismiss();
                        String timePoint = date;
                        // Today is shown as a word in the confirm text, while changeDate still
                        // holds the real date string that gets sent.
                        if (openDate == nowDate) {
                            timePoint = "今天";
                        }
                        final ChangePointDateDialog changeDialog = new ChangePointDateDialog(mContext, "提示", "节点激活日期调整为", timePoint,
                                new ChangePointDateDialog.CallBtn() {

                                    @Override
                                    public void onSure() {
                                        // The date is sent only when it is not empty; cancelling
                                        // does nothing, and the node keeps its old date.
                                        if (ValueUtil.isStrNotEmpty(changeDate)) {
                                            DataAnalysisManager.recordEvent("Doctor_CustomerTemplateDetail_ModifyPointTimeBtn2");
                                            changePointDateTOServer(changeDate);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        changeDialog.show();
                    }
                });
        dateDialog.show();
    }

    /**
     * @desc 调整节点时间
     */
    protected void changePointDateTOServer(String date) {
        // Without a login token nothing is sent and no wait dialog is shown.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token))
            return;
        // Ids are turned into strings by concatenation, which is the form the request entity
        // takes.
        String customerId = "" + currentCustomer.getCustomerId();
        String pointId = "" + point.getId();
        String templateId = "" + template.getTemplateId();

        ChangePointEntity entity = new ChangePointEntity();
        entity.setToken(token);
        entity.setCustomerId(customerId);
        entity.setPointDate(date);
        entity.setPointId(pointId);
        entity.setTemplateId(templateId);

        BasicRequestDao dao = new BasicRequestDao();
        // On success the date label takes the picked date and the listener gets this node's index.
        // On failure the server's description is shown as a toast.
        dao.confirmPointChange(OperateCode.CHANGE_POINT_DATE, entity, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                tvDate.setText(changeDate);
                if (changeListener != null) {
                    changeListener.changeDate(currnetIndex);
                }
                DataAnalysisManager.recordEvent("Doctor_Group_Customer_Change_Point_Date");
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                // A login-again response only closes the wait dialog.
                DialogUtils.dismissDialog();
            }
        });
        // The wait dialog is shown right after the request is started.
        DialogUtils.waitDialog(mContext);
    }
}
