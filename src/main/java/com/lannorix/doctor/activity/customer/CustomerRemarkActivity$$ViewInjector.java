/*
 * Binds the view fields of CustomerRemarkActivity to views found by fixed ids, and clears them
 * again. inject must run after the layout is set, which installViews does through
 * ButterKnife.inject. reset then drops every reference, so the fields are usable only between the
 * two calls.
 */
package com.lannorix.doctor.activity.customer;

import butterknife.ButterKnife;

public class CustomerRemarkActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails here, and the quoted
   * field name appears in the error.
   */
  public static void inject(ButterKnife.Finder finder, final com.lannorix.doctor.activity.customer.CustomerRemarkActivity target, Object source) {
    target.etRemark = (android.widget.EditText) finder.findRequiredView(source, 2131493031, "field 'etRemark'");
    target.tvLength = (android.widget.TextView) finder.findRequiredView(source, 2131492885, "field 'tvLength'");
    target.gvImg = (com.renbenix.toolslib.widget.PointGridView) finder.findRequiredView(source, 2131493035, "field 'gvImg'");
    target.tvImgNum = (android.widget.TextView) finder.findRequiredView(source, 2131493034, "field 'tvImgNum'");
    target.rightLayout = (android.widget.LinearLayout) finder.findRequiredView(source, 2131492936, "field 'rightLayout'");
    target.leftLayout = (android.widget.LinearLayout) finder.findRequiredView(source, 2131493577, "field 'leftLayout'");
  }

  public static void reset(com.lannorix.doctor.activity.customer.CustomerRemarkActivity target) {
    target.etRemark = null;
    target.tvLength = null;
    target.gvImg = null;
    target.tvImgNum = null;
    target.rightLayout = null;
    target.leftLayout = null;
  }
}
