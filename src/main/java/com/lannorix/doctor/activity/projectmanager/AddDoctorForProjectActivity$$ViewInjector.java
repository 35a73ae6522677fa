/*
 * Binds the six view fields of AddDoctorForProjectActivity and clears them again. inject looks up
 * each view by its numeric resource id through ButterKnife.Finder and casts it to the field's
 * type. The quoted field name is passed so that the finder can name the field if the view is
 * missing.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AddDoctorForProjectActivity$$ViewInjector {
    public AddDoctorForProjectActivity$$ViewInjector() {
    }

    public static void inject(ButterKnife.Finder finder, AddDoctorForProjectActivity target, Object source) {
        target.etAddDoctorName = (EditText) finder.findRequiredView(source, 2131492877, "field \'etAddDoctorName\'");
        target.etAddDoctorPhone = (EditText) finder.findRequiredView(source, 2131492878, "field \'etAddDoctorPhone\'");
        target.tvAddDoctor = (TextView) finder.findRequiredView(source, 2131492883, "field \'tvAddDoctor\'");
        target.llAuthority = (LinearLayout) finder.findRequiredView(source, 2131492880, "field \'llAuthority\'");
        target.tvAuthority = (TextView) finder.findRequiredView(source, 2131492881, "field \'tvAuthority\'");
        target.llbottomItem = (LinearLayout) finder.findRequiredView(source, 2131492879, "field \'llbottomItem\'");
    }

    /**
     * Nulls every field that inject sets, so the two methods must cover the same list.
     */
    public static void reset(AddDoctorForProjectActivity target) {
        target.etAddDoctorName = null;
        target.etAddDoctorPhone = null;
        target.tvAddDoctor = null;
        target.llAuthority = null;
        target.tvAuthority = null;
        target.llbottomItem = null;
    }
}
