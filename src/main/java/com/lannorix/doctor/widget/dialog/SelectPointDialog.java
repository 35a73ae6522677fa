/*
 * Bottom sheet that lists a template's points and reports the tapped one to a
 * TemplateChangePointListener. It passes along the template id, the point and whether it is the
 * first point. Both show methods display the dialog before storing the template, the listener and,
 * for showWithTitle, the title. initView then inflates the layout once, binds the views again and
 * fills the list from the template.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.TemplateSelectPointAdapter;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.listener.TemplateChangePointListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.XListView;

import java.util.List;

/**
 * Descirbe: 节点选择对话框
 */

public class SelectPointDialog extends AlertDialog {
    
    private Context context;
    private LayoutInflater inflater;
    
    private Template template;
    private List<TemplatePoint> points;
    
    private View contentView;
    private TextView cancelView, titleView;
    
    private XListView pointList;
    private TemplateSelectPointAdapter pointAdapter;
    
    private TemplateChangePointListener changeListener;
    /**
     * Kept across shows, because showForTemplate does not reset it. A title from an earlier
     * showWithTitle, or the default once it is filled in, appears again.
     */
    private String dialogTitle;
    
    public SelectPointDialog(Context context) {
        super(context, R.style.dialog_normal);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    public void showForTemplate(Template selectTemplate, TemplateChangePointListener listener) {
        // The template must be non-null, since initView reads its point list.
        super.show();
        template = selectTemplate;
        changeListener = listener;
        
        initView();
    }
    
    public void showWithTitle(Template selectTemplate, String title, TemplateChangePointListener listener) {
        super.show();
        template = selectTemplate;
        changeListener = listener;
        dialogTitle = title;
        
        initView();
    }
    
    private void initView() {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dialog_content_template_select_point, null);
        }
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = context.getResources().getDimensionPixelOffset(R.dimen.dialog_height);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(contentView);
    
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        titleView = (TextView) contentView.findViewById(R.id.templateName);
        pointList = (XListView) contentView.findViewById(R.id.selectPointList);
        
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        pointList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap whose position falls outside the points, such as the header at position 0,
                // throws inside the try. The exception is printed and the dialog still closes.
                try {
                    // 列表首行为下拉头部，数据下标需减一
                    TemplatePoint item = points.get(position - 1);
                    // True only for the first data row, which is list position 1.
                    boolean isFirstPoint = position - 1 == 0;
                    if (changeListener != null) {
                        changeListener.changePoint(template.getTemplateId(), item, isFirstPoint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        // Pull-to-refresh and pull-to-load are both turned off, so the list shows only the
        // template's points, with a fixed no-more-data message.
        pointList.setPullRefreshEnable(false);
        pointList.setPullLoadEnable(false);
        pointList.updateLoadEnableByPage(1, 1);
        pointList.setNoMoreDataContent("暂无更多节点");
        
        // The adapter and the click handler both use the same points list, so positions shown and
        // positions looked up match.
        points = template.getTemplatePointList();
        pointAdapter = new TemplateSelectPointAdapter(points);
        pointList.setAdapter(pointAdapter);
        
        // A missing title falls back to the select_point string, and that fallback is stored in
        // dialogTitle for later shows.
        if (StringUtil.isEmpty(dialogTitle)) {
            dialogTitle = ValueUtil.getString(R.string.select_point);
        }
        titleView.setText(dialogTitle);
    }
}
