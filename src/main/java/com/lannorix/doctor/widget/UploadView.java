/*
 * Inflates a layout holding a progress bar, a status icon and a status text into this
 * LinearLayout, and switches between them to show an upload state. The constructor looks up the
 * three child views once, so setUploadStatus can be called any number of times afterwards. That
 * method compares the given int against LoadStatus values and shows either the spinning bar or a
 * matching icon, each with a fixed label.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.constants.BundleKey.LoadStatus;

public class UploadView extends LinearLayout {
    private Context context;

    private LayoutInflater inflater;

    private ProgressBar progressBar;

    private ImageView statusIcon;

    private TextView statusText;

    public UploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Passing this as the root attaches the inflated children to this view, which the
        // findViewById calls below rely on.
        inflater.inflate(R.layout.xwidget_view_upload_content_item_layout, this);
        progressBar = (ProgressBar) findViewById(R.id.loadProgressBar);
        statusIcon = (ImageView) findViewById(R.id.loadStatusIcon);
        statusText = (TextView) findViewById(R.id.loadStatusText);
    }

    public void setUploadStatus(int status) {
        // The unload and waitload states share one appearance.
        if (LoadStatus.unload.getValue() == status
                || LoadStatus.waitload.getValue() == status) {
            progressBar.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.xwidget_icon_upload_waiting);
            statusText.setText("待上传");
        } else if (LoadStatus.loading.getValue() == status) {
            // The icon keeps its previous image while hidden.
            progressBar.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.GONE);
            statusText.setText("保存中");
        } else if (LoadStatus.success.getValue() == status) {
            progressBar.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.xwidget_icon_upload_success);
            statusText.setText("保存成功");
        } else if (LoadStatus.failed.getValue() == status) {
            progressBar.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.xwidget_icon_upload_failure);
            statusText.setText("保存失败");
        }
    }
}
