/*
 * Fills and clears the five view fields of the shopping center row holder. bind looks up each view
 * by id in the given source and casts it to the field's type, and unbind sets every field back to
 * null. ButterKnife.bind on the holder uses this class, so the ids here must match the holder's
 * @Bind annotations.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

/**
 * Binds and releases the views of {@link ShoppingCenterListviewAdapter.ViewHolder}.
 */
public class ShoppingCenterListviewAdapter$ViewHolder$$ViewBinder<T extends ShoppingCenterListviewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the row layout, and the quoted field
    // description appears in that error message.
    view = finder.findRequiredView(source, R.id.tv_item_list_shopcenter_type, "field 'tvItemListShopcenterType'");
    // castView converts the view to the field's declared type. A view of another class at this id
    // fails here, at bind time, rather than later when the field is used.
    target.tvItemListShopcenterType = finder.castView(view, R.id.tv_item_list_shopcenter_type, "field 'tvItemListShopcenterType'");
    view = finder.findRequiredView(source, R.id.tv_item_list_shopcenter_more, "field 'tvItemListShopcenterMore'");
    target.tvItemListShopcenterMore = finder.castView(view, R.id.tv_item_list_shopcenter_more, "field 'tvItemListShopcenterMore'");
    view = finder.findRequiredView(source, R.id.iv_item_list_shopcenter_ad_left, "field 'ivItemListShopcenterAdLeft'");
    target.ivItemListShopcenterAdLeft = finder.castView(view, R.id.iv_item_list_shopcenter_ad_left, "field 'ivItemListShopcenterAdLeft'");
    view = finder.findRequiredView(source, R.id.iv_item_list_shopcenter_ad_top, "field 'ivItemListShopcenterAdTop'");
    target.ivItemListShopcenterAdTop = finder.castView(view, R.id.iv_item_list_shopcenter_ad_top, "field 'ivItemListShopcenterAdTop'");
    view = finder.findRequiredView(source, R.id.iv_item_list_shopcenter_ad_bottom, "field 'ivItemListShopcenterAdBottom'");
    target.ivItemListShopcenterAdBottom = finder.castView(view, R.id.iv_item_list_shopcenter_ad_bottom, "field 'ivItemListShopcenterAdBottom'");
  }

  @Override public void unbind(T target) {
    // Setting the fields to null drops the holder's references to the row's views once unbound.
    target.tvItemListShopcenterType = null;
    target.tvItemListShopcenterMore = null;
    target.ivItemListShopcenterAdLeft = null;
    target.ivItemListShopcenterAdTop = null;
    target.ivItemListShopcenterAdBottom = null;
  }
}
