/*
 * Binds the five views of one ordered-goods row into a FirmOrderItemAdp.ViewHolder: the image,
 * name, spec, price and quantity. bind looks up each id in the source as a required view and casts
 * it to the declared field type. unbind sets every field back to null. This lets the holder drop
 * its references to the row.
 */
package com.dranonex.ejl.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class FirmOrderItemAdp$ViewHolder$$ViewBinder<T extends FirmOrderItemAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The first view is cast to the holder's ImageView field. The four text views that follow are
    // cast to TextView.
    view = finder.findRequiredView(source, R.id.iv_item_item_firm_order_img, "field 'ivItemItemFirmOrderImg'");
    target.ivItemItemFirmOrderImg = finder.castView(view, R.id.iv_item_item_firm_order_img, "field 'ivItemItemFirmOrderImg'");
    view = finder.findRequiredView(source, R.id.tv_item_item_firm_order_name, "field 'tvItemItemFirmOrderName'");
    target.tvItemItemFirmOrderName = finder.castView(view, R.id.tv_item_item_firm_order_name, "field 'tvItemItemFirmOrderName'");
    view = finder.findRequiredView(source, R.id.tv_item_item_firm_order_spec, "field 'tvItemItemFirmOrderSpec'");
    target.tvItemItemFirmOrderSpec = finder.castView(view, R.id.tv_item_item_firm_order_spec, "field 'tvItemItemFirmOrderSpec'");
    view = finder.findRequiredView(source, R.id.tv_item_item_firm_order_newprice, "field 'tvItemItemFirmOrderNewprice'");
    target.tvItemItemFirmOrderNewprice = finder.castView(view, R.id.tv_item_item_firm_order_newprice, "field 'tvItemItemFirmOrderNewprice'");
    view = finder.findRequiredView(source, R.id.tv_item_item_firm_order_num, "field 'tvItemItemFirmOrderNum'");
    target.tvItemItemFirmOrderNum = finder.castView(view, R.id.tv_item_item_firm_order_num, "field 'tvItemItemFirmOrderNum'");
  }

  /**
   * Clearing the fields keeps a stale holder from pointing at views of a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.ivItemItemFirmOrderImg = null;
    target.tvItemItemFirmOrderName = null;
    target.tvItemItemFirmOrderSpec = null;
    target.tvItemItemFirmOrderNewprice = null;
    target.tvItemItemFirmOrderNum = null;
  }
}
