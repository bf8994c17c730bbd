/*
 * Copies the four order-row TextViews of an O2oItemAdp.ViewHolder out of a view tree, then clears
 * them again. ButterKnife finds this binder by its class name when ButterKnife.bind is called on
 * that holder. unbind undoes bind field by field.
 */
package com.dranonex.ejl.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class O2oItemAdp$ViewHolder$$ViewBinder<T extends O2oItemAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name only
    // feeds the error message; castView then casts to the holder field's TextView type.
    view = finder.findRequiredView(source, R.id.tv_item_list_o2oorder_time, "field 'tvItemListO2oorderTime'");
    target.tvItemListO2oorderTime = finder.castView(view, R.id.tv_item_list_o2oorder_time, "field 'tvItemListO2oorderTime'");
    view = finder.findRequiredView(source, R.id.tv_item_list_o2oorder_name, "field 'tvItemListO2oorderName'");
    target.tvItemListO2oorderName = finder.castView(view, R.id.tv_item_list_o2oorder_name, "field 'tvItemListO2oorderName'");
    view = finder.findRequiredView(source, R.id.tv_item_list_o2oorder_money, "field 'tvItemListO2oorderMoney'");
    target.tvItemListO2oorderMoney = finder.castView(view, R.id.tv_item_list_o2oorder_money, "field 'tvItemListO2oorderMoney'");
    view = finder.findRequiredView(source, R.id.tv_item_list_o2oorder_type, "field 'tvItemListO2oorderType'");
    target.tvItemListO2oorderType = finder.castView(view, R.id.tv_item_list_o2oorder_type, "field 'tvItemListO2oorderType'");
  }

  @Override public void unbind(T target) {
    // Nulling the references stops the holder from keeping the row's views once it is unbound.
    target.tvItemListO2oorderTime = null;
    target.tvItemListO2oorderName = null;
    target.tvItemListO2oorderMoney = null;
    target.tvItemListO2oorderType = null;
  }
}
