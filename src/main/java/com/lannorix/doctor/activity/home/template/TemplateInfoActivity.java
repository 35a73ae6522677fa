/*
 * Shows the detail points of one template in a swipeable gallery, with a counter row that tracks
 * the selected item. initData takes the Template from the launch extras, shows its name and starts
 * a detail request. On success, updateUI reads the cached record from CustomerRecordData and
 * builds the gallery. The selection listener keeps currentIndex in sync and redraws the counters
 * through initStarView.
 */
package com.lannorix.doctor.activity.home.template;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.view.TemplateView;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerRecordData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.CustomerRecord;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.MarqueeView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XGallery;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 方案详情
 */
public class TemplateInfoActivity extends BaseActivity {
    @ViewInject(R.id.gallery)
    private XGallery gallery;
    @ViewInject(R.id.tv_template_title)
    private TextView tvTemplateTitle;
    private GalleryAdapter galleryAdapter;
    @ViewInject(R.id.marqueeView)
    private MarqueeView marqueeView;
    @ViewInject(R.id.ll_star)
    private LinearLayout llStar;
    @ViewInject(R.id.iv_first_dian)
    private ImageView ivFirstDian;
    @ViewInject(R.id.iv_last_dian)
    private ImageView ivLastDian;
    @ViewInject(R.id.tv_first_count)
    private TextView tvFirstCount;
    @ViewInject(R.id.tv_last_count)
    private TextView tvLastCount;
    @ViewInject(R.id.tv_center_count)
    private TextView tvCenterCount;
    /**
     * Gallery position of the selected point, written by the selection listener and read by
     * initStarView; it starts at 0 so the first draw marks the first item.
     */
    private int currentIndex = 0;
    /**
     * Number of template points, set in updateUI before the first counter draw.
     */
    private int allSize = 0;
    /**
     * Id of the template from the extras, passed to every TemplateView the adapter builds.
     */
    private int templateId;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_template_info);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "方案详情");
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        // The template arrives under the "userInfo" key. If the bundle or the template is missing,
        // the screen stays blank and no request is made.
        Template template = (Template) bundle.getSerializable("userInfo");
        if (ValueUtil.isEmpty(template)) {
            return;
        }
        tvTemplateTitle.setText(template.getTemplateName());
        templateId = template.getId();
        // Concatenating the int id gives a string that is never empty, so the check in
        // getTemplateInfo only stops the call when the token is missing.
        getTemplateInfo("" + templateId);
    }

    private void getTemplateInfo(String tempId) {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(tempId)) {
            return;
        }
        // The team id is passed as null here. On success the result is read back from
        // CustomerRecordData rather than from the callback.
        dao.templateDetail(OperateCode.CUSTOMER_RECORD, tempId, null, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * Runs after the detail request succeeds. If the record has no points, the marquee is shown
     * but the gallery, the listener and the counter row are left unset.
     */
    protected void updateUI() {
        CustomerRecord record = CustomerRecordData.getCustomerRecord();
        if (ValueUtil.isEmpty(record)) {
            return;
        }
        marqueeView.setMarqueBg(R.color.template_bar_bg);
        marqueeView.setVisibility(View.VISIBLE);
        // Replaces the title taken from the extras only when the server name is non-empty.
        if (ValueUtil.isStrNotEmpty(record.getTemplateName())) {
            tvTemplateTitle.setText(record.getTemplateName());
        }
        List<TemplatePoint> pointList = record.getTemplatePointList();
        if (ValueUtil.isListEmpty(pointList)) {
            return;
        }
        galleryAdapter = new GalleryAdapter(pointList);
        gallery.setAdapter(galleryAdapter);
        // Each selection saves the position and then redraws the counter row, so the counters
        // follow swipes.
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentIndex = position;
                initStarView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        allSize = pointList.size();
        if (allSize > 0) {
            llStar.setVisibility(View.VISIBLE);
        }
        // Draws the counters once for the starting position, because the gallery may not report an
        // initial selection.
        initStarView();
    }

    private void initStarView() {
        // Sends the total and the current index to IfuUtils, which fills the first, center and
        // last counts and their dot images.
        IfuUtils.showTemplatePoint(this, allSize, currentIndex, tvFirstCount, ivFirstDian, tvCenterCount, ivLastDian, tvLastCount);
    }

    @Override
    protected void registerEvents() {

    }

    private class GalleryAdapter extends COBaseAdapter<TemplatePoint> {

        public GalleryAdapter(List<TemplatePoint> dataList) {
            super(dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TemplatePoint temp = getData(position);
            // Builds a new TemplateView on every call without reusing convertView, and binds it to
            // the point and the screen's template id.
            TemplateView view = new TemplateView(TemplateInfoActivity.this);
            view.updateUI(temp, templateId);
            return view;
        }
    }

    @Override
    protected void resumeData() {

    }

}
