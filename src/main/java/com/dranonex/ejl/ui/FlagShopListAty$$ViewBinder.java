/*
 * Connects FlagShopListAty's four view fields to their layout views: bind finds each id under
 * source, failing on a missing one with the quoted field name, and casts it into the field; unbind
 * nulls the same four fields.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class FlagShopListAty$$ViewBinder<T extends FlagShopListAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.swipe_load_layout, "field 'swipeLoadLayout'");
    target.swipeLoadLayout = finder.castView(view, R.id.swipe_load_layout, "field 'swipeLoadLayout'");
    view = finder.findRequiredView(source, R.id.iv_flag_shop_list_back, "field 'ivFlagShopListBack'");
    target.ivFlagShopListBack = finder.castView(view, R.id.iv_flag_shop_list_back, "field 'ivFlagShopListBack'");
    view = finder.findRequiredView(source, R.id.tv_flag_shop_list_title, "field 'tvFlagShopListTitle'");
    target.tvFlagShopListTitle = finder.castView(view, R.id.tv_flag_shop_list_title, "field 'tvFlagShopListTitle'");
  }

  /**
   * Clearing the fields drops the activity's references to its views; they must not be used after
   * this runs.
   */
  @Override public void unbind(T target) {
    target.swipeTarget = null;
    target.swipeLoadLayout = null;
    target.ivFlagShopListBack = null;
    target.tvFlagShopListTitle = null;
  }
}
