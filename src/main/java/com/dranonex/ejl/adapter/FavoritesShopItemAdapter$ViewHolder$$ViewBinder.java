/*
 * Binds the five views of one favorite shop row into a FavoritesShopItemAdapter.ViewHolder through
 * ButterKnife's Finder. It uses the same ids as the product row binder, as both holders read the
 * same row layout. bind looks up each view by id and casts it to the field's type; unbind nulls
 * those five fields so the holder drops the row's views.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class FavoritesShopItemAdapter$ViewHolder$$ViewBinder<T extends FavoritesShopItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is what ButterKnife reports if the id is missing from the row.
    view = finder.findRequiredView(source, R.id.cbox_favorite_item_select, "field 'cboxSelect'");
    target.cboxSelect = finder.castView(view, R.id.cbox_favorite_item_select, "field 'cboxSelect'");
    view = finder.findRequiredView(source, R.id.iv_favorite_item_img, "field 'ivProductImage'");
    target.ivProductImage = finder.castView(view, R.id.iv_favorite_item_img, "field 'ivProductImage'");
    view = finder.findRequiredView(source, R.id.tv_favorite_item_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_favorite_item_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_favorite_item_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_favorite_item_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_favorite_item_oldPrice, "field 'tvOldPrice'");
    target.tvOldPrice = finder.castView(view, R.id.tv_favorite_item_oldPrice, "field 'tvOldPrice'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.cboxSelect = null;
    target.ivProductImage = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
  }
}
