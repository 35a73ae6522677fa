/*
 * Caches a my-template child row's views: the name, tag, status and type labels, the send, add and
 * already-added labels, a loading view and a bottom view.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import com.lannorix.doctor.activity.home.template.view.AddLoadingView;

/**
 * 我的模板子条目的 holder
 */

 class MyTemplateChildHolder {

    TextView tvTemplateName, tvTemplateTag, tvTemplateStatus, tvSendTemplate,
            tvAddTemplate, tvHasAdd, tvTemplateType;
    AddLoadingView viewLoading;
    View vBottom;

}
