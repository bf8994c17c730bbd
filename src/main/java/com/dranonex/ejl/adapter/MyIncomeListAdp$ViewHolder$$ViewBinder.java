/*
 * Fills a MyIncomeListAdp.ViewHolder with the three text views and the settle button of an income
 * row by id, and unbind sets those fields back to null.
 */
package com.dranonex.ejl.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class MyIncomeListAdp$ViewHolder$$ViewBinder<T extends MyIncomeListAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_my_income_type_name, "field 'tvItemMyIncomeTypeName'");
    target.tvItemMyIncomeTypeName = finder.castView(view, R.id.tv_item_my_income_type_name, "field 'tvItemMyIncomeTypeName'");
    view = finder.findRequiredView(source, R.id.tv_item_my_income_type_money, "field 'tvItemMyIncomeTypeMoney'");
    target.tvItemMyIncomeTypeMoney = finder.castView(view, R.id.tv_item_my_income_type_money, "field 'tvItemMyIncomeTypeMoney'");
    view = finder.findRequiredView(source, R.id.tv_item_my_income_kjs_money, "field 'tvItemMyIncomeKjsMoney'");
    target.tvItemMyIncomeKjsMoney = finder.castView(view, R.id.tv_item_my_income_kjs_money, "field 'tvItemMyIncomeKjsMoney'");
    // castView converts the found view to the field's Button type, so the view with this id must
    // be a Button or one of its subclasses.
    view = finder.findRequiredView(source, R.id.btn_item_my_income_js, "field 'btnItemMyIncomeJs'");
    target.btnItemMyIncomeJs = finder.castView(view, R.id.btn_item_my_income_js, "field 'btnItemMyIncomeJs'");
  }

  @Override public void unbind(T target) {
    target.tvItemMyIncomeTypeName = null;
    target.tvItemMyIncomeTypeMoney = null;
    target.tvItemMyIncomeKjsMoney = null;
    target.btnItemMyIncomeJs = null;
  }
}
