/*
 * Binds the six views of the project doctor list screen onto the activity's fields through a
 * ButterKnife finder, and can null them all again. The activity must be injected before any of its
 * lifecycle methods touch these fields.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannorix.doctor.view.SearchKeyView;
import com.lannorix.doctor.view.SearchResultView;
import com.lannorix.doctor.view.XListView;

public class AllDoctorForProjectActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing one of these ids fails here rather than later.
   * Each cast expects that exact view type, and a different type throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.lannorix.doctor.activity.projectmanager.AllDoctorForProjectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492908, "field 'searchView'");
    target.searchView = (SearchKeyView) view;
    view = finder.findRequiredView(source, 2131492910, "field 'tvDoctorNum'");
    target.tvDoctorNum = (TextView) view;
    view = finder.findRequiredView(source, 2131492911, "field 'lvDoctor'");
    target.lvDoctor = (XListView) view;
    view = finder.findRequiredView(source, 2131492904, "field 'searchNoResultView'");
    target.searchNoResultView = (SearchResultView) view;
    view = finder.findRequiredView(source, 2131492909, "field 'llHasDoctor'");
    target.llHasDoctor = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131492912, "field 'llNoDoctor'");
    target.llNoDoctor = (LinearLayout) view;
  }

  /**
   * Reverses inject by nulling all six fields, so the fields must be injected again before the
   * screen uses them.
   */
  public static void reset(com.lannorix.doctor.activity.projectmanager.AllDoctorForProjectActivity target) {
    target.searchView = null;
    target.tvDoctorNum = null;
    target.lvDoctor = null;
    target.searchNoResultView = null;
    target.llHasDoctor = null;
    target.llNoDoctor = null;
  }
}
