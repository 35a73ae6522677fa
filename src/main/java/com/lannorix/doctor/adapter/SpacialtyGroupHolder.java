/*
 * Caches the icon, name text and open/close indicator views of one specialty group row.
 */
package com.lannorix.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SpacialtyGroupHolder {
    ImageView ivSpecialtyIcon;
    TextView tvSpecialName;
    ImageView ivChecked;
}
