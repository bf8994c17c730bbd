/*
 * Connects eleven views in FirmOrderAty's layout to its fields. bind looks up each id in source
 * through the ButterKnife Finder, casts the view to the field's type and stores it on target, and
 * unbind sets the same eleven fields back to null. bind has to run after the layout is set on
 * source and before target uses any of these fields.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class FirmOrderAty$$ViewBinder<T extends com.dranonex.ejl.ui.FirmOrderAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls reuses the one local view: findRequiredView fails when the id is absent
   * from source, and the quoted text names the field in that error, so one missing view in the
   * layout stops the whole bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView takes its type from the field being assigned, so a view whose class does not match
    // the field's declared type fails during bind rather than at first use.
    view = finder.findRequiredView(source, R.id.iv_shop_firm_order_back, "field 'ivShopFirmOrderBack'");
    target.ivShopFirmOrderBack = finder.castView(view, R.id.iv_shop_firm_order_back, "field 'ivShopFirmOrderBack'");
    view = finder.findRequiredView(source, R.id.tv_shop_firm_order_name, "field 'tvShopFirmOrderName'");
    target.tvShopFirmOrderName = finder.castView(view, R.id.tv_shop_firm_order_name, "field 'tvShopFirmOrderName'");
    view = finder.findRequiredView(source, R.id.tv_shop_firm_order_phone, "field 'tvShopFirmOrderPhone'");
    target.tvShopFirmOrderPhone = finder.castView(view, R.id.tv_shop_firm_order_phone, "field 'tvShopFirmOrderPhone'");
    view = finder.findRequiredView(source, R.id.tv_shop_firm_order_address, "field 'tvShopFirmOrderAddress'");
    target.tvShopFirmOrderAddress = finder.castView(view, R.id.tv_shop_firm_order_address, "field 'tvShopFirmOrderAddress'");
    view = finder.findRequiredView(source, R.id.lv_shop_firm_order_layout, "field 'lvShopFirmOrder'");
    target.lvShopFirmOrder = finder.castView(view, R.id.lv_shop_firm_order_layout, "field 'lvShopFirmOrder'");
    view = finder.findRequiredView(source, R.id.tv_shop_firm_order_express, "field 'tvShopFirmOrderExpress'");
    target.tvShopFirmOrderExpress = finder.castView(view, R.id.tv_shop_firm_order_express, "field 'tvShopFirmOrderExpress'");
    view = finder.findRequiredView(source, R.id.tv_shop_firm_order_total_num, "field 'tvShopFirmOrderTotalNum'");
    target.tvShopFirmOrderTotalNum = finder.castView(view, R.id.tv_shop_firm_order_total_num, "field 'tvShopFirmOrderTotalNum'");
    view = finder.findRequiredView(source, R.id.tv_shop_firm_order_price, "field 'tvShopFirmOrderPrice'");
    target.tvShopFirmOrderPrice = finder.castView(view, R.id.tv_shop_firm_order_price, "field 'tvShopFirmOrderPrice'");
    view = finder.findRequiredView(source, R.id.btn_shop_firm_order_total_ok, "field 'btnShopFirmOrderTotalOk'");
    target.btnShopFirmOrderTotalOk = finder.castView(view, R.id.btn_shop_firm_order_total_ok, "field 'btnShopFirmOrderTotalOk'");
    view = finder.findRequiredView(source, R.id.rl_shop_firm_order_addlayout, "field 'rlShopFirmOrderAddLayout'");
    target.rlShopFirmOrderAddLayout = finder.castView(view, R.id.rl_shop_firm_order_addlayout, "field 'rlShopFirmOrderAddLayout'");
    view = finder.findRequiredView(source, R.id.tv_shop_firm_order_check, "field 'tvShopFirmOrderAddCheck'");
    target.tvShopFirmOrderAddCheck = finder.castView(view, R.id.tv_shop_firm_order_check, "field 'tvShopFirmOrderAddCheck'");
  }

  /**
   * Clears exactly the fields bind assigned, so the activity no longer holds references to those
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivShopFirmOrderBack = null;
    target.tvShopFirmOrderName = null;
    target.tvShopFirmOrderPhone = null;
    target.tvShopFirmOrderAddress = null;
    target.lvShopFirmOrder = null;
    target.tvShopFirmOrderExpress = null;
    target.tvShopFirmOrderTotalNum = null;
    target.tvShopFirmOrderPrice = null;
    target.btnShopFirmOrderTotalOk = null;
    target.rlShopFirmOrderAddLayout = null;
    target.tvShopFirmOrderAddCheck = null;
  }
}
