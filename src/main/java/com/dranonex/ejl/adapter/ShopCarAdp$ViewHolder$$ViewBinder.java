/*
 * Binds the widgets of a ShopCarAdp goods (child) row onto the fields of a ViewHolder, and clears
 * them again. Both groups of widgets are looked up here: the info block (name, spec, prices,
 * count) and the quantity block (minus, number, plus). getChildView chooses which block is
 * visible, so a row layout without either block fails to bind. unbind nulls every field that bind
 * assigned.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class ShopCarAdp$ViewHolder$$ViewBinder<T extends ShopCarAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so the row layout must hold all fourteen ids. If one is
   * missing, or a view cannot be cast to its field's type, ButterKnife throws when the holder is
   * built in getChildView. The third argument only names the field in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cbox_item_item_shop_car, "field 'cboxItemItemShopCar'");
    target.cboxItemItemShopCar = finder.castView(view, R.id.cbox_item_item_shop_car, "field 'cboxItemItemShopCar'");
    view = finder.findRequiredView(source, R.id.iv_item_item_shop_car_img, "field 'ivItemItemShopCarImg'");
    target.ivItemItemShopCarImg = finder.castView(view, R.id.iv_item_item_shop_car_img, "field 'ivItemItemShopCarImg'");
    view = finder.findRequiredView(source, R.id.btn_item_item_shop_car_num_sub, "field 'btnItemItemShopCarNumSub'");
    target.btnItemItemShopCarNumSub = finder.castView(view, R.id.btn_item_item_shop_car_num_sub, "field 'btnItemItemShopCarNumSub'");
    // The quantity field is declared as a TextView in ViewHolder, so any TextView subclass with
    // this id casts without error. The adapter reads its text back as the current quantity.
    view = finder.findRequiredView(source, R.id.edit_item_item_shop_car_num, "field 'editItemItemShopCarNum'");
    target.editItemItemShopCarNum = finder.castView(view, R.id.edit_item_item_shop_car_num, "field 'editItemItemShopCarNum'");
    view = finder.findRequiredView(source, R.id.btn_item_item_shop_car_num_add, "field 'btnItemItemShopCarNumAdd'");
    target.btnItemItemShopCarNumAdd = finder.castView(view, R.id.btn_item_item_shop_car_num_add, "field 'btnItemItemShopCarNumAdd'");
    view = finder.findRequiredView(source, R.id.ll_item_item_shop_car_num, "field 'llItemItemShopCarNum'");
    target.llItemItemShopCarNum = finder.castView(view, R.id.ll_item_item_shop_car_num, "field 'llItemItemShopCarNum'");
    view = finder.findRequiredView(source, R.id.tv_item_item_shop_car_name, "field 'tvItemItemShopCarName'");
    target.tvItemItemShopCarName = finder.castView(view, R.id.tv_item_item_shop_car_name, "field 'tvItemItemShopCarName'");
    view = finder.findRequiredView(source, R.id.tv_item_item_shop_car_spec, "field 'tvItemItemShopCarSpec'");
    target.tvItemItemShopCarSpec = finder.castView(view, R.id.tv_item_item_shop_car_spec, "field 'tvItemItemShopCarSpec'");
    view = finder.findRequiredView(source, R.id.tv_item_item_shop_car_newprice, "field 'tvItemItemShopCarNewprice'");
    target.tvItemItemShopCarNewprice = finder.castView(view, R.id.tv_item_item_shop_car_newprice, "field 'tvItemItemShopCarNewprice'");
    view = finder.findRequiredView(source, R.id.tv_item_item_shop_car_oldprice, "field 'tvItemItemShopCarOldprice'");
    target.tvItemItemShopCarOldprice = finder.castView(view, R.id.tv_item_item_shop_car_oldprice, "field 'tvItemItemShopCarOldprice'");
    view = finder.findRequiredView(source, R.id.tv_item_item_shop_car_num, "field 'tvItemItemShopCarNum'");
    target.tvItemItemShopCarNum = finder.castView(view, R.id.tv_item_item_shop_car_num, "field 'tvItemItemShopCarNum'");
    view = finder.findRequiredView(source, R.id.ll_item_item_shop_car_info, "field 'llItemItemShopCarInfo'");
    target.llItemItemShopCarInfo = finder.castView(view, R.id.ll_item_item_shop_car_info, "field 'llItemItemShopCarInfo'");
    view = finder.findRequiredView(source, R.id.tv_item_item_shop_car_guige, "field 'tvItemItemShopCarGuige'");
    target.tvItemItemShopCarGuige = finder.castView(view, R.id.tv_item_item_shop_car_guige, "field 'tvItemItemShopCarGuige'");
    view = finder.findRequiredView(source, R.id.tv_item_item_shop_car_del, "field 'tvItemItemShopCarDel'");
    target.tvItemItemShopCarDel = finder.castView(view, R.id.tv_item_item_shop_car_del, "field 'tvItemItemShopCarDel'");
  }

  /**
   * Mirrors bind field for field. A field added to one method has to be added to the other, or it
   * will keep its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.cboxItemItemShopCar = null;
    target.ivItemItemShopCarImg = null;
    target.btnItemItemShopCarNumSub = null;
    target.editItemItemShopCarNum = null;
    target.btnItemItemShopCarNumAdd = null;
    target.llItemItemShopCarNum = null;
    target.tvItemItemShopCarName = null;
    target.tvItemItemShopCarSpec = null;
    target.tvItemItemShopCarNewprice = null;
    target.tvItemItemShopCarOldprice = null;
    target.tvItemItemShopCarNum = null;
    target.llItemItemShopCarInfo = null;
    target.tvItemItemShopCarGuige = null;
    target.tvItemItemShopCarDel = null;
  }
}
