/*
 * Finds five views by id in the source (the list, its empty-state text, the swipe-refresh layout
 * and two summary text views for the bill totals) and assigns each to the matching field of the
 * fragment. unbind nulls all five fields again. Every lookup is required, so the inflated layout
 * must contain each of the five ids or binding fails with an exception naming the field.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class ContributeListFrag$$ViewBinder<T extends ContributeListFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swfLayout'");
    target.swfLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swfLayout'");
    // The two total text views must exist in the layout as well, even though the sibling bill
    // screen binds only three views from the same layout name.
    view = finder.findRequiredView(source, R.id.tv_bill_detail_total, "field 'tvBillDetailTotal'");
    target.tvBillDetailTotal = finder.castView(view, R.id.tv_bill_detail_total, "field 'tvBillDetailTotal'");
    view = finder.findRequiredView(source, R.id.tv_bill_detail_o2o, "field 'tvBillDetailO2o'");
    target.tvBillDetailO2o = finder.castView(view, R.id.tv_bill_detail_o2o, "field 'tvBillDetailO2o'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.tvEmpty = null;
    target.swfLayout = null;
    target.tvBillDetailTotal = null;
    target.tvBillDetailO2o = null;
  }
}
