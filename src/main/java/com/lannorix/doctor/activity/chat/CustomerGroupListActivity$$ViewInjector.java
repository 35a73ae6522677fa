/*
 * Binds the eleven view fields of CustomerGroupListActivity to views that ButterKnife's Finder
 * looks up in a source by numeric id, and clears the same eleven fields again. inject has to run
 * before the activity touches any of these fields, and reset is its counterpart.
 */
package com.lannorix.doctor.activity.chat;

import butterknife.ButterKnife.Finder;

public class CustomerGroupListActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with an error instead of returning null when
   * the id is absent; the quoted field text is used in that error message. The cast assumes the
   * found view has the field's declared type.
   */
  public static void inject(Finder finder, final com.lannorix.doctor.activity.chat.CustomerGroupListActivity target, Object source) {
    target.searchView = (com.lannorix.doctor.view.SearchKeyView) finder.findRequiredView(source, 2131492898, "field 'searchView'");
    target.tabCustomer = (com.lannorix.doctor.view.TypeTabView) finder.findRequiredView(source, 2131492899, "field 'tabCustomer'");
    target.tvCustomerCount = (android.widget.TextView) finder.findRequiredView(source, 2131492902, "field 'tvCustomerCount'");
    target.newCustomerLayout = (android.widget.LinearLayout) finder.findRequiredView(source, 2131492901, "field 'newCustomerLayout'");
    target.lvCustomer = (com.lannorix.doctor.view.XListView) finder.findRequiredView(source, 2131492903, "field 'lvCustomer'");
    target.customerLayout = (android.widget.LinearLayout) finder.findRequiredView(source, 2131492900, "field 'customerLayout'");
    target.searchNoResultView = (com.lannorix.doctor.view.SearchResultView) finder.findRequiredView(source, 2131492904, "field 'searchNoResultView'");
    target.ivNoCustomer = (android.widget.ImageView) finder.findRequiredView(source, 2131492906, "field 'ivNoCustomer'");
    target.tvNoCustomer = (android.widget.TextView) finder.findRequiredView(source, 2131492907, "field 'tvNoCustomer'");
    target.llNoCustomer = (android.widget.LinearLayout) finder.findRequiredView(source, 2131492905, "field 'llNoCustomer'");
    target.title = (com.lannorix.doctor.view.Titlebar) finder.findRequiredView(source, 2131492896, "field 'title'");
  }

  /**
   * Setting every injected field back to null means the activity no longer keeps references to
   * these views once they are released.
   */
  public static void reset(com.lannorix.doctor.activity.chat.CustomerGroupListActivity target) {
    target.searchView = null;
    target.tabCustomer = null;
    target.tvCustomerCount = null;
    target.newCustomerLayout = null;
    target.lvCustomer = null;
    target.customerLayout = null;
    target.searchNoResultView = null;
    target.ivNoCustomer = null;
    target.tvNoCustomer = null;
    target.llNoCustomer = null;
    target.title = null;
  }
}
