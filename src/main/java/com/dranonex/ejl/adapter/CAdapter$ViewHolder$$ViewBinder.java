/*
 * Fills the six widget fields of a CAdapter order-item row holder (image, name, button, income,
 * price and format text) from the row view, and nulls them again on unbind.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class CAdapter$ViewHolder$$ViewBinder<T extends CAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView searches source, here the inflated row, and castView converts
   * the result to the field's declared type. The quoted description only labels the error raised
   * if the view is missing or has another type, so a layout that drops or retypes one of these ids
   * fails at bind time rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_list_micro_order_good_img, "field 'ivItemListMicroOrderGoodImg'");
    target.ivItemListMicroOrderGoodImg = (ImageView) finder.castView(view, R.id.iv_item_list_micro_order_good_img, "field 'ivItemListMicroOrderGoodImg'");
    view = finder.findRequiredView(source, R.id.tv_item_list_micro_order_good_name, "field 'tvItemListMicroOrderGoodName'");
    target.tvItemListMicroOrderGoodName = (TextView) finder.castView(view, R.id.tv_item_list_micro_order_good_name, "field 'tvItemListMicroOrderGoodName'");
    view = finder.findRequiredView(source, R.id.btn_item_list_micro_order_good_pj, "field 'btnItemListMicroOrderGoodPj'");
    target.btnItemListMicroOrderGoodPj = (Button) finder.castView(view, R.id.btn_item_list_micro_order_good_pj, "field 'btnItemListMicroOrderGoodPj'");
    view = finder.findRequiredView(source, R.id.tv_item_list_micro_order_good_income, "field 'tvItemListMicroOrderGoodIncome'");
    target.tvItemListMicroOrderGoodIncome = (TextView) finder.castView(view, R.id.tv_item_list_micro_order_good_income, "field 'tvItemListMicroOrderGoodIncome'");
    view = finder.findRequiredView(source, R.id.tv_item_list_micro_order_good_price, "field 'tvItemListMicroOrderGoodPrice'");
    target.tvItemListMicroOrderGoodPrice = (TextView) finder.castView(view, R.id.tv_item_list_micro_order_good_price, "field 'tvItemListMicroOrderGoodPrice'");
    view = finder.findRequiredView(source, R.id.tv_item_list_micro_order_good_format, "field 'tvItemListMicroOrderGoodFormat'");
    target.tvItemListMicroOrderGoodFormat = (TextView) finder.castView(view, R.id.tv_item_list_micro_order_good_format, "field 'tvItemListMicroOrderGoodFormat'");
  }

  /**
   * Releases all six references set in bind; keep the two methods in step when a field is added or
   * removed.
   */
  @Override public void unbind(T target) {
    target.ivItemListMicroOrderGoodImg = null;
    target.tvItemListMicroOrderGoodName = null;
    target.btnItemListMicroOrderGoodPj = null;
    target.tvItemListMicroOrderGoodIncome = null;
    target.tvItemListMicroOrderGoodPrice = null;
    target.tvItemListMicroOrderGoodFormat = null;
  }
}
