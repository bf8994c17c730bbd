/*
 * Binds the image, name and price views of one home-goods grid cell into a
 * HomeGoodsAdp.ViewHolder. bind looks up each id in the source as a required view and casts it to
 * the field's type. unbind sets all three fields back to null.
 */
package com.dranonex.ejl.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class HomeGoodsAdp$ViewHolder$$ViewBinder<T extends HomeGoodsAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_home_goods_img, "field 'ivItemHomeGoodsImg'");
    target.ivItemHomeGoodsImg = finder.castView(view, R.id.iv_item_home_goods_img, "field 'ivItemHomeGoodsImg'");
    view = finder.findRequiredView(source, R.id.tv_item_home_goods_name, "field 'tvItemHomeGoodsName'");
    target.tvItemHomeGoodsName = finder.castView(view, R.id.tv_item_home_goods_name, "field 'tvItemHomeGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_item_home_goods_price, "field 'tvItemHomeGoodsPrice'");
    target.tvItemHomeGoodsPrice = finder.castView(view, R.id.tv_item_home_goods_price, "field 'tvItemHomeGoodsPrice'");
  }

  /**
   * Nulling the fields releases the cell's views held by the holder.
   */
  @Override public void unbind(T target) {
    target.ivItemHomeGoodsImg = null;
    target.tvItemHomeGoodsName = null;
    target.tvItemHomeGoodsPrice = null;
  }
}
