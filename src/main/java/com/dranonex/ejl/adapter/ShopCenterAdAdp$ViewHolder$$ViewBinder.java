/*
 * Fills and clears the three view fields of ShopCenterAdAdp.ViewHolder. bind finds each id in the
 * source view, throwing if one is missing, and casts it to the field's type; unbind sets the same
 * three fields to null.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

/**
 * Writes the holder's package-private fields directly, so it must stay in the holder's package.
 */
public class ShopCenterAdAdp$ViewHolder$$ViewBinder<T extends ShopCenterAdAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_inclde_shop_frag_center_ad_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_item_inclde_shop_frag_center_ad_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_inclde_shop_frag_center_ad_msg, "field 'mTvMsg'");
    target.mTvMsg = finder.castView(view, R.id.tv_item_inclde_shop_frag_center_ad_msg, "field 'mTvMsg'");
    view = finder.findRequiredView(source, R.id.iv_item_inclde_shop_frag_center_ad_img, "field 'mIvImg'");
    target.mIvImg = finder.castView(view, R.id.iv_item_inclde_shop_frag_center_ad_img, "field 'mIvImg'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvMsg = null;
    target.mIvImg = null;
  }
}
