/*
 * Caches a my-template group row's name text and type icon.
 */
package com.lannorix.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 我的模板 group 布局的holder
 */

class MyTemplateGroupHolder {
    TextView tvTemplateName;
    ImageView ivTemplateType;
}
