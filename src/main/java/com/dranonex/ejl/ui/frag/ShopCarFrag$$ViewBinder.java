/*
 * Connects ShopCarFrag's seven annotated view fields to their views through ButterKnife: bind
 * finds each id under the given source and casts the view to the field's type, and unbind sets the
 * same seven fields back to null.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class ShopCarFrag$$ViewBinder<T extends ShopCarFrag> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here instead of
   * leaving a null field. The quoted field name text is used in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_shop_car_back, "field 'ivShopCarBack'");
    target.ivShopCarBack = finder.castView(view, R.id.iv_shop_car_back, "field 'ivShopCarBack'");
    view = finder.findRequiredView(source, R.id.lv_shop_car_list, "field 'lvShopCarList'");
    target.lvShopCarList = finder.castView(view, R.id.lv_shop_car_list, "field 'lvShopCarList'");
    view = finder.findRequiredView(source, R.id.ll_shop_car_bottom, "field 'llShopCarBottom'");
    target.llShopCarBottom = finder.castView(view, R.id.ll_shop_car_bottom, "field 'llShopCarBottom'");
    view = finder.findRequiredView(source, R.id.btn_shop_car_join, "field 'btnShopCarJoin'");
    target.btnShopCarJoin = finder.castView(view, R.id.btn_shop_car_join, "field 'btnShopCarJoin'");
    view = finder.findRequiredView(source, R.id.tv_shop_car_edit, "field 'tvShopCarEdit'");
    target.tvShopCarEdit = finder.castView(view, R.id.tv_shop_car_edit, "field 'tvShopCarEdit'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.iv_shop_car_to_login, "field 'ivToLogin'");
    target.ivToLogin = finder.castView(view, R.id.iv_shop_car_to_login, "field 'ivToLogin'");
  }

  /**
   * Dropping the references lets the fragment outlive its views without holding them. The fields
   * must not be used after this until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ivShopCarBack = null;
    target.lvShopCarList = null;
    target.llShopCarBottom = null;
    target.btnShopCarJoin = null;
    target.tvShopCarEdit = null;
    target.tvEmpty = null;
    target.ivToLogin = null;
  }
}
