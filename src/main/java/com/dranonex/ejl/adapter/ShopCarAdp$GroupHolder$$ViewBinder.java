/*
 * Binds the widgets of a ShopCarAdp shop (group) row onto the fields of a GroupHolder, and clears
 * those fields again. bind looks up each view by id and casts it to its field's type. unbind sets
 * the same five fields to null.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class ShopCarAdp$GroupHolder$$ViewBinder<T extends ShopCarAdp.GroupHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is first looked up in source by its id, then cast to the field's declared type.
   * ButterKnife throws if a required view is missing or has the wrong type, and the quoted field
   * name appears in that message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_item_shop_car_top, "field 'rlItemShopCarTop'");
    target.rlItemShopCarTop = finder.castView(view, R.id.rl_item_shop_car_top, "field 'rlItemShopCarTop'");
    view = finder.findRequiredView(source, R.id.cbox_item_shop_car_list, "field 'cboxItemShopCarList'");
    target.cboxItemShopCarList = finder.castView(view, R.id.cbox_item_shop_car_list, "field 'cboxItemShopCarList'");
    view = finder.findRequiredView(source, R.id.tv_item_shop_car_name, "field 'tvItemShopCarName'");
    target.tvItemShopCarName = finder.castView(view, R.id.tv_item_shop_car_name, "field 'tvItemShopCarName'");
    view = finder.findRequiredView(source, R.id.tv_item_shop_car_buymore_num, "field 'tvItemShopCarBuymoreNum'");
    target.tvItemShopCarBuymoreNum = finder.castView(view, R.id.tv_item_shop_car_buymore_num, "field 'tvItemShopCarBuymoreNum'");
    view = finder.findRequiredView(source, R.id.rl_item_shop_car_buymore_layout, "field 'rlItemShopCarBuymoreLayout'");
    target.rlItemShopCarBuymoreLayout = finder.castView(view, R.id.rl_item_shop_car_buymore_layout, "field 'rlItemShopCarBuymoreLayout'");
  }

  /**
   * Clears exactly the fields bind set, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.rlItemShopCarTop = null;
    target.cboxItemShopCarList = null;
    target.tvItemShopCarName = null;
    target.tvItemShopCarBuymoreNum = null;
    target.rlItemShopCarBuymoreLayout = null;
  }
}
