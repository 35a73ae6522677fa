/*
 * Binds each view field of ProjectDetailActivity to the view with the matching layout id, found
 * through a ButterKnife finder, and clears those same fields again. inject runs once the layout
 * exists. reset undoes every assignment inject makes, so the two lists of thirteen fields must
 * stay in step.
 */
package com.lannorix.doctor.activity.projectmanager;

import butterknife.ButterKnife;

import com.lannorix.doctor.R;

public class ProjectDetailActivity$$ViewInjector {
  /**
   * Every id is looked up with findRequiredView. The quoted field name goes to the finder with the
   * id and appears in its error when a required view is absent. Each result is cast to the field's
   * declared type, so a layout view of another class fails at that cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.lannorix.doctor.activity.projectmanager.ProjectDetailActivity target, Object source) {
    target.rightLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout'");
    target.tvProjectStatus = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_project_status, "field 'tvProjectStatus'");
    target.tvProjectStartTime = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_project_start_time, "field 'tvProjectStartTime'");
    target.tvPeopleNum = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_people_num, "field 'tvPeopleNum'");
    target.tvHosptialNum = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_hosptial_num, "field 'tvHosptialNum'");
    target.tvDoctorNum = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_doctor_num, "field 'tvDoctorNum'");
    target.pbProjectFinish = (com.lannorix.doctor.view.NumberSeekBar) finder.findRequiredView(source, R.id.pb_project_finish, "field 'pbProjectFinish'");
    target.pbProjectIng = (com.lannorix.doctor.view.NumberSeekBar) finder.findRequiredView(source, R.id.pb_project_ing, "field 'pbProjectIng'");
    target.pbProjectPing = (com.lannorix.doctor.view.NumberSeekBar) finder.findRequiredView(source, R.id.pb_project_ping, "field 'pbProjectPing'");
    target.ivFinishHelp = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_finish_help, "field 'ivFinishHelp'");
    target.llDoctor = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_doctor, "field 'llDoctor'");
    target.llHosptial = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_hosptial, "field 'llHosptial'");
    target.pbProjectDataFinish = (com.lannorix.doctor.view.NumberSeekBar) finder.findRequiredView(source, R.id.pb_project_data_finish, "field 'pbProjectDataFinish'");
  }

  /**
   * Sets every field that inject assigned back to null, dropping the activity's references to its
   * views. It reads nothing from the layout.
   */
  public static void reset(com.lannorix.doctor.activity.projectmanager.ProjectDetailActivity target) {
    target.rightLayout = null;
    target.tvProjectStatus = null;
    target.tvProjectStartTime = null;
    target.tvPeopleNum = null;
    target.tvHosptialNum = null;
    target.tvDoctorNum = null;
    target.pbProjectFinish = null;
    target.pbProjectIng = null;
    target.pbProjectPing = null;
    target.ivFinishHelp = null;
    target.llDoctor = null;
    target.llHosptial = null;
    target.pbProjectDataFinish = null;
  }
}
