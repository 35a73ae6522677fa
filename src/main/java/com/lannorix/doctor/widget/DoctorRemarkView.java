/*
 * Shows a doctor's remark text and attached images for a customer, with an empty hint when there
 * is neither. showRemark stores the customer and the edit flag, sets which views are visible and
 * builds the image grid. Touching the grid calls openRemarkEditor, which opens the remark editor
 * only when editing is allowed and the customer belongs to the signed-in doctor.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.widget.PointGridView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerRemarkActivity;
import com.lannorix.doctor.adapter.GridViewAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.GridImage;
import com.lannorix.doctor.bean.vo.MarkMediaDomain;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DoctorRemarkView extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;

    @ViewInject(R.id.remarkView)
    TextView remarkView;
    @ViewInject(R.id.emptyView)
    TextView emptyView;
    @ViewInject(R.id.mediaLayout)
    LinearLayout mediaLayout;
    @ViewInject(R.id.imageGrid)
    PointGridView imageGrid;

    private Customer customer;
    /**
     * Replaced by canEdit on every showRemark call; openRemarkEditor does nothing while it is
     * false.
     */
    private boolean editable = true;

    public DoctorRemarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_doctor_remark, this);
        x.view().inject(this);
        // Until showRemark runs, only the empty hint is visible.
        emptyView.setVisibility(VISIBLE);
        mediaLayout.setVisibility(GONE);
    }

    public void showRemark(Customer cus, boolean canEdit) {
        // Both fields are stored before the empty check, so an empty customer also clears what
        // openRemarkEditor would act on.
        this.customer = cus;
        this.editable = canEdit;

        if (ValueUtil.isEmpty(cus)) {
            return;
        }

        String remark = customer.getRemark();
        if (ValueUtil.isStrNotEmpty(remark)) {
            remarkView.setText(remark);
            remarkView.setVisibility(View.VISIBLE);
        } else {
            remarkView.setVisibility(View.GONE);
        }

        List<MarkMediaDomain> beans = customer.getMarkMedias();
        // Text or images alone are enough to show mediaLayout; a remark with no images, for
        // example, shows the text and hides the grid below.
        if (ValueUtil.isStrEmpty(remark) && ValueUtil.isListEmpty(beans)) {
            mediaLayout.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            mediaLayout.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        }

        if (ValueUtil.isListEmpty(beans)) {
            imageGrid.setVisibility(View.GONE);
            return;
        }

        imageGrid.setVisibility(View.VISIBLE);
        List<GridImage> gridImages = new ArrayList<>();
        for (MarkMediaDomain bean : beans) {
            GridImage gridImage = new GridImage();
            if (ValueUtil.isNotEmpty(bean.getUrl())) {
                gridImage.setPath(bean.getUrl());
            }
            gridImages.add(gridImage);
        }
        GridViewAdapter gridAdapter = new GridViewAdapter(context, gridImages, true, 3);
        imageGrid.setAdapter(gridAdapter);

        // The listener is only attached when there are images; returning false lets the grid
        // handle the touch as usual, and reacting only to ACTION_DOWN opens the editor once per
        // gesture.
        imageGrid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    openRemarkEditor();
                }
                return false;
            }
        });
    }

    /**
     * Records an analytics event, then starts CustomerRemarkActivity with the customer under
     * customerInfo and intent_type true, using the app context as a BaseActivity and request code
     * 11.
     */
    private void openRemarkEditor() {

        if (ValueUtil.isEmpty(customer) || !editable) return;

        // Only the customer's own doctor, matched against the signed-in user's id, may edit; taps
        // from any other doctor do nothing.
        if (customer.getDoctorId() == UserData.instance().getDocotrId()) {
            DataAnalysisManager.recordEvent("Doctor_CustomerDetail_Remark");
            Bundle bundle = new Bundle();
            bundle.putSerializable("customerInfo", customer);
            bundle.putBoolean("intent_type", true);
            ((BaseActivity) BaseApp.AppContext).startCOActivityForResult(CustomerRemarkActivity.class, bundle, 11);
        }
    }
}
