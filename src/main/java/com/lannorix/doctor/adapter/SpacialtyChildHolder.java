/*
 * Holds the SpecialView and the bottom view of one specialty child row.
 */
package com.lannorix.doctor.adapter;

import android.view.View;

import com.lannorix.doctor.widget.SpecialView;

class SpacialtyChildHolder {
    SpecialView specialView;
    View vBottom;
}
