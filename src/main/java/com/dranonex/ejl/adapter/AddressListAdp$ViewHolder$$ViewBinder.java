/*
 * Fills the five widget fields of an AddressListAdp row holder from an inflated row and clears
 * them again; ButterKnife.bind(this, view) in the holder's constructor runs bind with the row view
 * as source, and unbind reverses it, so both methods must list the same fields.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class AddressListAdp$ViewHolder$$ViewBinder<T extends AddressListAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id in source, which is the row view, then cast to its declared
   * widget type; the quoted field name is only text for the error ButterKnife raises when a
   * required view is missing or has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_add_list_name, "field 'tvItemAddListName'");
    target.tvItemAddListName = (TextView) finder.castView(view, R.id.tv_item_add_list_name, "field 'tvItemAddListName'");
    view = finder.findRequiredView(source, R.id.tv_item_add_list_phone, "field 'tvItemAddListPhone'");
    target.tvItemAddListPhone = (TextView) finder.castView(view, R.id.tv_item_add_list_phone, "field 'tvItemAddListPhone'");
    view = finder.findRequiredView(source, R.id.ll_item_list_add_list, "field 'llItemListAddList'");
    target.llItemListAddList = (LinearLayout) finder.castView(view, R.id.ll_item_list_add_list, "field 'llItemListAddList'");
    view = finder.findRequiredView(source, R.id.tv_item_add_list_default, "field 'tvItemAddListDefault'");
    target.tvItemAddListDefault = (TextView) finder.castView(view, R.id.tv_item_add_list_default, "field 'tvItemAddListDefault'");
    view = finder.findRequiredView(source, R.id.tv_item_add_list_address, "field 'tvItemAddListAddress'");
    target.tvItemAddListAddress = (TextView) finder.castView(view, R.id.tv_item_add_list_address, "field 'tvItemAddListAddress'");
  }

  /**
   * Sets every field bound above back to null so the holder no longer keeps the row's widgets
   * reachable.
   */
  @Override public void unbind(T target) {
    target.tvItemAddListName = null;
    target.tvItemAddListPhone = null;
    target.llItemListAddList = null;
    target.tvItemAddListDefault = null;
    target.tvItemAddListAddress = null;
  }
}
