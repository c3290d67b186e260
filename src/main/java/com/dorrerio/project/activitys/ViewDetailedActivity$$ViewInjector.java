/*
 * Binds the detail screen's widgets to its fields and releases them again. inject looks up each
 * required view by resource id in the given source and casts it to the field's widget type. reset
 * clears the same seventeen fields to null. Call inject after the layout is set, so the ids
 * resolve, and call reset once the views are no longer needed.
 */
package com.dorrerio.project.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.melnonia.aichumen.R;

public class ViewDetailedActivity$$ViewInjector {
  /**
   * Every lookup goes through the finder, so the same code works for whatever source the finder
   * understands. The quoted field description is what ButterKnife puts into the exception it
   * throws when a required id is absent. A cast throws ClassCastException if the layout holds a
   * different widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorrerio.project.activitys.ViewDetailedActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jd_title, "field 'jdTitle'");
    target.jdTitle = (android.widget.TextView) view;
    // The pager comes from the support library, so the layout must use that class under this id or
    // the cast below fails.
    view = finder.findRequiredView(source, R.id.pagers, "field 'pagers'");
    target.pagers = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.spot_layout, "field 'spotLayout'");
    target.spotLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pager_layout, "field 'pagerLayout'");
    target.pagerLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.men_piao, "field 'menPiao'");
    target.menPiao = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tel_phone, "field 'telPhone'");
    target.telPhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.shop_detail, "field 'shopDetail'");
    target.shopDetail = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bus_line, "field 'busLine'");
    target.busLine = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.buy_tikect, "field 'buyTikect'");
    target.buyTikect = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.bao_che, "field 'baoChe'");
    target.baoChe = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.zutuan, "field 'zutuan'");
    target.zutuan = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.zi_jia, "field 'ziJia'");
    target.ziJia = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.about_plans, "field 'aboutPlans'");
    target.aboutPlans = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.recommed_foods, "field 'recommedFoods'");
    target.recommedFoods = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.recommed_hotel, "field 'recommedHotel'");
    target.recommedHotel = (android.widget.Button) view;
  }

  /**
   * Nulls exactly the fields inject set, which drops the activity's references to its views; the
   * views themselves are left untouched.
   */
  public static void reset(com.dorrerio.project.activitys.ViewDetailedActivity target) {
    target.jdTitle = null;
    target.pagers = null;
    target.spotLayout = null;
    target.pagerLayout = null;
    target.address = null;
    target.menPiao = null;
    target.telPhone = null;
    target.shopDetail = null;
    target.busLine = null;
    target.buyTikect = null;
    target.baoChe = null;
    target.zutuan = null;
    target.ziJia = null;
    target.map = null;
    target.aboutPlans = null;
    target.recommedFoods = null;
    target.recommedHotel = null;
  }
}
