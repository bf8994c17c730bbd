/*
 * Connects the flagship-store screen's fields to views in its inflated layout, and later clears
 * those references. bind runs first, after the layout exists; it resolves each view id against
 * source and assigns the typed view to the matching field on the activity. unbind sets the same
 * thirteen fields back to null, so the activity no longer holds views from a layout that is gone.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.GridViewForScrollView;
import com.dranonex.ejl.widget.SwipeRefreshLayout;

public class FactoryShoppAty$$ViewBinder<T extends FactoryShoppAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks up the id in source and fails with the
   * quoted field description if the view is absent. castView then converts the found view to the
   * field's declared type. One shared local, view, carries each result from the first step to the
   * second.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button, sign image and shop image must be present in the layout, because any
    // missing required id stops binding at that field.
    view = finder.findRequiredView(source, R.id.iv_flagshishop_left, "field 'back'");
    target.back = finder.castView(view, R.id.iv_flagshishop_left, "field 'back'");
    view = finder.findRequiredView(source, R.id.im_shopsigns_layout, "field 'iv_sign'");
    target.iv_sign = finder.castView(view, R.id.im_shopsigns_layout, "field 'iv_sign'");
    view = finder.findRequiredView(source, R.id.shop_avast, "field 'shop_avast'");
    target.shop_avast = finder.castView(view, R.id.shop_avast, "field 'shop_avast'");
    // The three product grids and their wrapper layouts are bound in pairs, one pair for each
    // product section the activity fills.
    view = finder.findRequiredView(source, R.id.gridViewForScrollView1, "field 'gridViewForScrollView1'");
    target.gridViewForScrollView1 = finder.castView(view, R.id.gridViewForScrollView1, "field 'gridViewForScrollView1'");
    view = finder.findRequiredView(source, R.id.gridViewForScrollView2, "field 'gridViewForScrollView2'");
    target.gridViewForScrollView2 = finder.castView(view, R.id.gridViewForScrollView2, "field 'gridViewForScrollView2'");
    view = finder.findRequiredView(source, R.id.gridViewForScrollView3, "field 'gridViewForScrollView3'");
    target.gridViewForScrollView3 = finder.castView(view, R.id.gridViewForScrollView3, "field 'gridViewForScrollView3'");
    view = finder.findRequiredView(source, R.id.lv_gr1, "field 'lv_gr1'");
    target.lv_gr1 = finder.castView(view, R.id.lv_gr1, "field 'lv_gr1'");
    view = finder.findRequiredView(source, R.id.lv_gr2, "field 'lv_gr2'");
    target.lv_gr2 = finder.castView(view, R.id.lv_gr2, "field 'lv_gr2'");
    view = finder.findRequiredView(source, R.id.lv_gr3, "field 'lv_gr3'");
    target.lv_gr3 = finder.castView(view, R.id.lv_gr3, "field 'lv_gr3'");
    view = finder.findRequiredView(source, R.id.swipe_flagshop, "field 'swipe_flagshop'");
    target.swipe_flagshop = finder.castView(view, R.id.swipe_flagshop, "field 'swipe_flagshop'");
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'iv_phone'");
    target.iv_phone = finder.castView(view, R.id.iv_phone, "field 'iv_phone'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'iv_collect'");
    target.iv_collect = finder.castView(view, R.id.iv_collect, "field 'iv_collect'");
    view = finder.findRequiredView(source, R.id.tv_flagshishop_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_flagshishop_title, "field 'tv_Title'");
  }

  /**
   * Nulls every field that bind set, in the same order. Add or remove a field here whenever bind
   * changes, so the two stay in step.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.iv_sign = null;
    target.shop_avast = null;
    target.gridViewForScrollView1 = null;
    target.gridViewForScrollView2 = null;
    target.gridViewForScrollView3 = null;
    target.lv_gr1 = null;
    target.lv_gr2 = null;
    target.lv_gr3 = null;
    target.swipe_flagshop = null;
    target.iv_phone = null;
    target.iv_collect = null;
    target.tv_Title = null;
  }
}
