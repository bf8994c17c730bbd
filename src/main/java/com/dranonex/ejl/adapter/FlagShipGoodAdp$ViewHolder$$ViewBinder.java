/*
 * Binds the five views of a flagship-shop product row into a FlagShipGoodAdp.ViewHolder. bind
 * finds each id in the source as a required view. castView converts it to the field's declared
 * type: ImageView, TextView, or RoundRelativeLayout for the share view. unbind nulls every field
 * afterward so the holder releases the row's views.
 */
package com.dranonex.ejl.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class FlagShipGoodAdp$ViewHolder$$ViewBinder<T extends FlagShipGoodAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_flagship_shoplist_img, "field 'ivItemFlagshipShoplistImg'");
    target.ivItemFlagshipShoplistImg = finder.castView(view, R.id.iv_item_flagship_shoplist_img, "field 'ivItemFlagshipShoplistImg'");
    view = finder.findRequiredView(source, R.id.tv_item_flagship_shoplist_name, "field 'tvItemFlagshipShoplistName'");
    target.tvItemFlagshipShoplistName = finder.castView(view, R.id.tv_item_flagship_shoplist_name, "field 'tvItemFlagshipShoplistName'");
    view = finder.findRequiredView(source, R.id.tv_item_flagship_shoplist_commission, "field 'tvItemFlagshipShoplistCommission'");
    target.tvItemFlagshipShoplistCommission = finder.castView(view, R.id.tv_item_flagship_shoplist_commission, "field 'tvItemFlagshipShoplistCommission'");
    view = finder.findRequiredView(source, R.id.tv_item_flagship_shoplist_price, "field 'tvItemFlagshipShoplistPrice'");
    target.tvItemFlagshipShoplistPrice = finder.castView(view, R.id.tv_item_flagship_shoplist_price, "field 'tvItemFlagshipShoplistPrice'");
    // Despite the iv prefix, this field is declared as RoundRelativeLayout, and the cast targets
    // that type.
    view = finder.findRequiredView(source, R.id.iv_item_flagship_shoplist_go_share, "field 'ivItemFlagshipShoplistGoShare'");
    target.ivItemFlagshipShoplistGoShare = finder.castView(view, R.id.iv_item_flagship_shoplist_go_share, "field 'ivItemFlagshipShoplistGoShare'");
  }

  /**
   * All five fields are cleared, matching the five assigned in bind.
   */
  @Override public void unbind(T target) {
    target.ivItemFlagshipShoplistImg = null;
    target.tvItemFlagshipShoplistName = null;
    target.tvItemFlagshipShoplistCommission = null;
    target.tvItemFlagshipShoplistPrice = null;
    target.ivItemFlagshipShoplistGoShare = null;
  }
}
