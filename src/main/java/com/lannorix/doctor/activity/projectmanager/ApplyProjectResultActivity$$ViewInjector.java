/*
 * Binds the eight fields of ApplyProjectResultActivity to views looked up by integer id in a
 * source object, and reset nulls them. The hospital, department and position lookups use the same
 * ids as the apply form's injector, so both layouts hold EditInfoViews under those ids.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannorix.doctor.view.EditInfoView;

public class ApplyProjectResultActivity$$ViewInjector {
  /**
   * Each lookup is required and cast to the field's type. inject must run after the layout is set,
   * as installViews does before calling ButterKnife.inject.
   */
  public static void inject(ButterKnife.Finder finder, final com.lannorix.doctor.activity.projectmanager.ApplyProjectResultActivity target, Object source) {
    target.tvAskDate = (TextView) finder.findRequiredView(source, 2131492931, "field 'tvAskDate'");
    target.viewProjectName = (EditInfoView) finder.findRequiredView(source, 2131492932, "field 'viewProjectName'");
    target.viewAskPhone = (EditInfoView) finder.findRequiredView(source, 2131492933, "field 'viewAskPhone'");
    target.viewAskName = (EditInfoView) finder.findRequiredView(source, 2131492934, "field 'viewAskName'");
    target.viewHospital = (EditInfoView) finder.findRequiredView(source, 2131492926, "field 'viewHospital'");
    target.viewDepartment = (EditInfoView) finder.findRequiredView(source, 2131492927, "field 'viewDepartment'");
    target.viewPosition = (EditInfoView) finder.findRequiredView(source, 2131492928, "field 'viewPosition'");
    target.tvAskResult = (TextView) finder.findRequiredView(source, 2131492930, "field 'tvAskResult'");
  }

  public static void reset(com.lannorix.doctor.activity.projectmanager.ApplyProjectResultActivity target) {
    target.tvAskDate = null;
    target.viewProjectName = null;
    target.viewAskPhone = null;
    target.viewAskName = null;
    target.viewHospital = null;
    target.viewDepartment = null;
    target.viewPosition = null;
    target.tvAskResult = null;
  }
}
