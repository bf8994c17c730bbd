/*
 * Fills a MyShopAdp.ViewHolder with the eight views of a product row: the checkbox, the image, and
 * the name, price, commission, stock, to-top and type text views. Each is found by id and cast to
 * its field's type, and unbind clears all eight fields. A missing id stops binding at that field
 * with an error that quotes the field description.
 */
package com.dranonex.ejl.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class MyShopAdp$ViewHolder$$ViewBinder<T extends MyShopAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The checkbox is bound first, but the order does not matter, because each lookup is
    // independent.
    view = finder.findRequiredView(source, R.id.cbox_item_list_mymicroshop_myshop, "field 'cboxItemListMymicroshopMyshop'");
    target.cboxItemListMymicroshopMyshop = finder.castView(view, R.id.cbox_item_list_mymicroshop_myshop, "field 'cboxItemListMymicroshopMyshop'");
    view = finder.findRequiredView(source, R.id.iv_item_list_mymicroshop_myshop_pic, "field 'ivItemListMymicroshopMyshopPic'");
    target.ivItemListMymicroshopMyshopPic = finder.castView(view, R.id.iv_item_list_mymicroshop_myshop_pic, "field 'ivItemListMymicroshopMyshopPic'");
    view = finder.findRequiredView(source, R.id.tv_item_list_mymicroshop_myshop_name, "field 'tvItemListMymicroshopMyshopName'");
    target.tvItemListMymicroshopMyshopName = finder.castView(view, R.id.tv_item_list_mymicroshop_myshop_name, "field 'tvItemListMymicroshopMyshopName'");
    view = finder.findRequiredView(source, R.id.tv_item_list_mymicroshop_myshop_price, "field 'tvItemListMymicroshopMyshopPrice'");
    target.tvItemListMymicroshopMyshopPrice = finder.castView(view, R.id.tv_item_list_mymicroshop_myshop_price, "field 'tvItemListMymicroshopMyshopPrice'");
    view = finder.findRequiredView(source, R.id.tv_item_list_mymicroshop_myshop_commission, "field 'tvItemListMymicroshopMyshopCommission'");
    target.tvItemListMymicroshopMyshopCommission = finder.castView(view, R.id.tv_item_list_mymicroshop_myshop_commission, "field 'tvItemListMymicroshopMyshopCommission'");
    view = finder.findRequiredView(source, R.id.tv_item_list_mymicroshop_myshop_stock, "field 'tvItemListMymicroshopMyshopStock'");
    target.tvItemListMymicroshopMyshopStock = finder.castView(view, R.id.tv_item_list_mymicroshop_myshop_stock, "field 'tvItemListMymicroshopMyshopStock'");
    // The field tvItemListMymicroshopMyshopIstop takes the view whose id is tv_myproduct_toTop, so
    // that is the id the row layout must contain.
    view = finder.findRequiredView(source, R.id.tv_myproduct_toTop, "field 'tvItemListMymicroshopMyshopIstop'");
    target.tvItemListMymicroshopMyshopIstop = finder.castView(view, R.id.tv_myproduct_toTop, "field 'tvItemListMymicroshopMyshopIstop'");
    view = finder.findRequiredView(source, R.id.tv_item_list_mymicroshop_myshop_type, "field 'tvItemListMymicroshopMyshopType'");
    target.tvItemListMymicroshopMyshopType = finder.castView(view, R.id.tv_item_list_mymicroshop_myshop_type, "field 'tvItemListMymicroshopMyshopType'");
  }

  @Override public void unbind(T target) {
    // Unbind nulls the same eight fields that bind set, so the two methods must change together
    // whenever a field is added or removed.
    target.cboxItemListMymicroshopMyshop = null;
    target.ivItemListMymicroshopMyshopPic = null;
    target.tvItemListMymicroshopMyshopName = null;
    target.tvItemListMymicroshopMyshopPrice = null;
    target.tvItemListMymicroshopMyshopCommission = null;
    target.tvItemListMymicroshopMyshopStock = null;
    target.tvItemListMymicroshopMyshopIstop = null;
    target.tvItemListMymicroshopMyshopType = null;
  }
}
