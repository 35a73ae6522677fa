/*
 * Binds the seven view fields of ApplyForProjectActivity to views looked up by integer id in a
 * source object, and clears them again. inject must run after the layout is set and before any
 * field is read; reset sets every field back to null.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannorix.doctor.view.EditInfoView;

public class ApplyForProjectActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView with a description naming the target field, and the
   * result is cast to that field's type. A view with the wrong type under an id fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.lannorix.doctor.activity.projectmanager.ApplyForProjectActivity target, Object source) {
    target.tvAskProject = (TextView) finder.findRequiredView(source, 2131492929, "field 'tvAskProject'");
    target.etProjectName = (EditText) finder.findRequiredView(source, 2131492923, "field 'etProjectName'");
    target.etAskPhone = (EditText) finder.findRequiredView(source, 2131492924, "field 'etAskPhone'");
    target.etAskName = (EditText) finder.findRequiredView(source, 2131492925, "field 'etAskName'");
    target.viewHospital = (EditInfoView) finder.findRequiredView(source, 2131492926, "field 'viewHospital'");
    target.viewDepartment = (EditInfoView) finder.findRequiredView(source, 2131492927, "field 'viewDepartment'");
    target.viewPosition = (EditInfoView) finder.findRequiredView(source, 2131492928, "field 'viewPosition'");
  }

  public static void reset(com.lannorix.doctor.activity.projectmanager.ApplyForProjectActivity target) {
    target.tvAskProject = null;
    target.etProjectName = null;
    target.etAskPhone = null;
    target.etAskName = null;
    target.viewHospital = null;
    target.viewDepartment = null;
    target.viewPosition = null;
  }
}
