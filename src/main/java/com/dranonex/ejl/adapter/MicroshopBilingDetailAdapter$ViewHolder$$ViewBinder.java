/*
 * Fills a MicroshopBilingDetailAdapter.ViewHolder with the five views of a bill-detail row by
 * looking each one up by id in the source view and casting it to the field's type, and unbind
 * clears those fields again.
 */
package com.dranonex.ejl.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class MicroshopBilingDetailAdapter$ViewHolder$$ViewBinder<T extends MicroshopBilingDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, when the row layout has no view with
    // the id, so every id listed here must exist in that layout.
    view = finder.findRequiredView(source, R.id.iv_bill_detail_img, "field 'ivBillDetailImg'");
    target.ivBillDetailImg = finder.castView(view, R.id.iv_bill_detail_img, "field 'ivBillDetailImg'");
    view = finder.findRequiredView(source, R.id.tv_bill_detail_name, "field 'tvBillDetailName'");
    target.tvBillDetailName = finder.castView(view, R.id.tv_bill_detail_name, "field 'tvBillDetailName'");
    view = finder.findRequiredView(source, R.id.tv_bill_detail_shop, "field 'tvBillDetailShop'");
    target.tvBillDetailShop = finder.castView(view, R.id.tv_bill_detail_shop, "field 'tvBillDetailShop'");
    view = finder.findRequiredView(source, R.id.tv_bill_detail_phone, "field 'tvBillDetailPhone'");
    target.tvBillDetailPhone = finder.castView(view, R.id.tv_bill_detail_phone, "field 'tvBillDetailPhone'");
    view = finder.findRequiredView(source, R.id.tv_bill_detail_share, "field 'tvBillDetailShare'");
    target.tvBillDetailShare = finder.castView(view, R.id.tv_bill_detail_share, "field 'tvBillDetailShare'");
  }

  @Override public void unbind(T target) {
    // After this the holder's fields are null and the holder must be bound again before a row can
    // use it.
    target.ivBillDetailImg = null;
    target.tvBillDetailName = null;
    target.tvBillDetailShop = null;
    target.tvBillDetailPhone = null;
    target.tvBillDetailShare = null;
  }
}
