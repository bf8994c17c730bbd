/*
 * Binds the three views of one firm-order row into a FirmOrderAdp.ViewHolder and releases them
 * again. bind fetches each view by id from the source as a required view. It casts the shop-name
 * and nested-list views to their field types. unbind nulls all three fields so the holder stops
 * referencing the row.
 */
package com.dranonex.ejl.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class FirmOrderAdp$ViewHolder$$ViewBinder<T extends FirmOrderAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_firm_order_name, "field 'tvItemFirmOrderName'");
    target.tvItemFirmOrderName = finder.castView(view, R.id.tv_item_firm_order_name, "field 'tvItemFirmOrderName'");
    view = finder.findRequiredView(source, R.id.lv_item_firm_order_content, "field 'lvItemFirmOrderContent'");
    target.lvItemFirmOrderContent = finder.castView(view, R.id.lv_item_firm_order_content, "field 'lvItemFirmOrderContent'");
    // The divider field is declared as a plain View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.line_item_firm_order, "field 'viewItemFirmOrder'");
    target.viewItemFirmOrder = view;
  }

  @Override public void unbind(T target) {
    target.tvItemFirmOrderName = null;
    target.lvItemFirmOrderContent = null;
    target.viewItemFirmOrder = null;
  }
}
