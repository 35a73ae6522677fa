/*
 * Binds the six views of the project hospital list screen onto the activity's fields through a
 * ButterKnife finder, and can clear them. The no-result view is looked up by the same id as on the
 * doctor screen.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannorix.doctor.view.SearchKeyView;
import com.lannorix.doctor.view.SearchResultView;
import com.lannorix.doctor.view.XListView;

public class AllHospitalForProject$$ViewInjector {
  /**
   * Each view is required and cast to the field's type, so a missing id or a view of another type
   * fails at injection rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final com.lannorix.doctor.activity.projectmanager.AllHospitalForProject target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492913, "field 'searchHospital'");
    target.searchHospital = (SearchKeyView) view;
    view = finder.findRequiredView(source, 2131492915, "field 'tvHospitalNum'");
    target.tvHospitalNum = (TextView) view;
    view = finder.findRequiredView(source, 2131492916, "field 'lvHospital'");
    target.lvHospital = (XListView) view;
    view = finder.findRequiredView(source, 2131492904, "field 'searchNoResultView'");
    target.searchNoResultView = (SearchResultView) view;
    view = finder.findRequiredView(source, 2131492914, "field 'llHasHosptial'");
    target.llHasHosptial = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131492917, "field 'llNoHoispital'");
    target.llNoHoispital = (LinearLayout) view;
  }

  /**
   * Nulls all six fields, undoing inject, so the fields must be injected again before the screen
   * uses them.
   */
  public static void reset(com.lannorix.doctor.activity.projectmanager.AllHospitalForProject target) {
    target.searchHospital = null;
    target.tvHospitalNum = null;
    target.lvHospital = null;
    target.searchNoResultView = null;
    target.llHasHosptial = null;
    target.llNoHoispital = null;
  }
}
