/*
 * Binds ProjectKonwsActivity's web view and apply text from a view source through a ButterKnife
 * Finder, and reset sets both fields back to null. findRequiredView receives each field's name for
 * its error message, and each view is cast to the field's type.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.lannorix.doctor.view.XWebView;

public class ProjectKonwsActivity$$ViewInjector {
  public static void inject(final  Finder finder, final ProjectKonwsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493140, "field 'webProject'");
    target.webProject = (XWebView) view;
    view = finder.findRequiredView(source, 2131493141, "field 'tvApplyProjcet'");
    target.tvApplyProjcet = (TextView) view;
  }

  public static void reset(ProjectKonwsActivity target) {
    target.webProject = null;
    target.tvApplyProjcet = null;
  }
}
