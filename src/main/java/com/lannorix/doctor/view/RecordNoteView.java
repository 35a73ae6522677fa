/*
 * Displays one customer record as a card: template name, optional type tag, a round completion
 * gauge and the list of template points. setRecord fills every part and marks the first point of
 * each status group (finished or read-only, current, later) to show a group heading. Tapping a
 * point or the card opens CustomerAndRecordActivity with the customer and the record's
 * customerExtHospitalId. Both click handlers cast the context to BaseActivity.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.customer.CustomerAndRecordActivity;
import com.lannorix.doctor.adapter.TemplatePointAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.CustomerRecord;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录数据对应的view
 * <p>
 * setFinishProgress 设置模板进度
 */
public class RecordNoteView extends LinearLayout {

    /**
     * Kept so the click listeners can cast it to BaseActivity and start activities.
     */
    Context context;

    private LayoutInflater inflater;
    private LinearLayout recordLayout;
    private TextView templateNameView;
    private TextView templateTagView;
    private ListView pointListView;
    RoundProgressBar progressBar;
    List<TemplatePoint> pointList;
    private TemplatePointAdapter pointAdapter;

    Customer customer;
    /**
     * Sent to the next screen under the key "current_index".
     */
    int customerExtHospitalId = 0;

    public RecordNoteView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        inflater.inflate(2130903228, this);
        recordLayout = (LinearLayout) findViewById(R.id.ll_viewrecordnoteview);

        templateNameView = (TextView) findViewById(R.id.tv_recordNoteName);
        //用户模板的标签
        templateTagView = (TextView) findViewById(R.id.tv_viewrecord_templateTag);
        //记录的模板（点）
        pointListView = (ListView) findViewById(R.id.rlv_viewRecordNoteView);
        progressBar = (RoundProgressBar) findViewById(R.id.pb_viewrecord_hasfinish);//完成进度

        //进度条的圆环宽度，取自资源文件。
        float dimension = getResources().getDimension(2131165206);
        progressBar.setRoundWidth(dimension);

        //外层圆圈的颜色
        int circleColor = getResources().getColor(2131427352);
        progressBar.setCricleColor(circleColor);
        //内层圆圈的颜色
        int circleProgressColor = getResources().getColor(2131427362);
        progressBar.setCricleProgressColor(circleProgressColor);

        //圆中的文字颜色
        int textColor = getResources().getColor(2131427528);
        progressBar.setTextColor(textColor);

        // The gauge keeps its ring width, colours and text size for the life of the view;
        // setRecord only changes the progress value.
        float textSize = getResources().getDimension(2131165192);
        progressBar.setTextSize(textSize);

        //进度最大值为100
        progressBar.setMax(100);
        //初始进度为0
        setFinishProgress(0);

        pointListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The analytics event is logged before navigating, even if the navigation then
                // fails.
                DataAnalysisManager.recordEvent("Doctor_ModifyCustomerTemplateDetail_StartPoint");
                // Any exception here is printed and the navigation is skipped. Examples are a
                // position outside pointList or a context that is not a BaseActivity.
                try {
                    int pointId = pointList.get(position).getId();
                    Bundle bundle = new Bundle();
                    // Only point taps send "POINT"; the card tap below sends just the index and
                    // the customer.
                    bundle.putInt("POINT", pointId);
                    bundle.putInt("current_index", customerExtHospitalId);
                    bundle.putSerializable("customerInfo", customer);
                    ((BaseActivity) context).startCOActivity(CustomerAndRecordActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the card outside the point list opens the same screen without a point id.
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();

                bundle.putInt("current_index", customerExtHospitalId);
                bundle.putSerializable("customerInfo", customer);

                ((BaseActivity) context).startCOActivity(CustomerAndRecordActivity.class, bundle);
            }
        });

    }

    /**
     * Replaces the shown record. The customer and id stored here are read by the click handlers
     * when a tap happens.
     */
    public void setRecord(Customer customer, CustomerRecord record) {
        this.customer = customer;
        this.customerExtHospitalId = record.getCustomerExtHospitalId();

        //设置模板名称
        String templateName = record.getTemplateName();
        if (ValueUtil.isStrNotEmpty(templateName)) {
            templateNameView.setText(templateName);
        }

        //设置模板标签tag
        String templateTag = ValueUtil.getTemplateTag(record.getType());
        // The tag view is hidden when the record's type maps to no tag.
        if (ValueUtil.isStrEmpty(templateTag)) {
            templateTagView.setVisibility(View.GONE);
        } else {
            templateTagView.setVisibility(View.VISIBLE);
            templateTagView.setText(templateTag);
        }

        //设置进度百分比
        float completePercent = record.getCompletePercent();
        // Values below 1 are treated as fractions and values of 1 or more as percentages. For
        // example, 0.45 becomes 45 and 80 stays 80; any fraction is cut off by the int cast.
        setFinishProgress(completePercent < 1 ? (int) (completePercent * 100) : (int) completePercent);

        //获取所有模板点
        ArrayList<TemplatePoint> templatePointList = record.getTemplatePointList();
        // An empty or missing point list clears pointList and the adapter.
        if (!ValueUtil.isListEmpty(templatePointList)) {
            pointList = new ArrayList<>();
            int finishedIndex = 0;
            int currentIndex = 0;
            int laterIndex = 0;

            // Each flag goes from 0 to 1 on its group's first point, so only that point is marked
            // to show the heading. Finished and read-only points share one group, and points with
            // any other status get no heading.
            for (TemplatePoint point : templatePointList) {
                String status = point.getPointStatus();
                if (BundleKey.PointStatus.finished.getValue().equals(status) || BundleKey.PointStatus.onlyRead.getValue().equals(status)) {
                    if (finishedIndex == 0) {
                        point.setShowStatusTitle(true);
                        finishedIndex = 1;
                    }
                } else if (BundleKey.PointStatus.current.getValue().equals(status)) {
                    if (currentIndex == 0) {
                        point.setShowStatusTitle(true);
                        currentIndex = 1;
                    }
                } else if (BundleKey.PointStatus.later.getValue().equals(status)) {
                    if (laterIndex == 0) {
                        point.setShowStatusTitle(true);
                        laterIndex = 1;
                    }
                }
                pointList.add(point);
            }

            // The adapter is created once and given new lists on later calls.
            if (pointAdapter == null) {
                pointAdapter = new TemplatePointAdapter(pointList);
                pointListView.setAdapter(pointAdapter);
            } else {
                pointAdapter.notifyDataSetChanged(pointList);
            }
        } else {
            pointList = new ArrayList<>();
            if (pointAdapter != null) {
                pointAdapter.notifyDataSetChanged(pointList);
            }
        }

    }

    /**
     * 设置模板进度
     *
     * @param progress 进度值（0-100）
     */
    private void setFinishProgress(final int progress) {
        // The progress value is set from a newly started thread, not from the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        }).start();
    }

}
