/*
 * Contract for list rows that build their own view and report group and clickable flags.
 */
package com.lannorix.doctor.adapter.templategroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface TemplateGroupItem {
    boolean isGroup();

    boolean isClickable();

    View getView(Context context, View convertView, LayoutInflater inflater);
}
