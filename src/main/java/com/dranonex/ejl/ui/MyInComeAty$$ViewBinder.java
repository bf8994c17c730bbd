/*
 * Binds the nine view fields of MyInComeAty to views in its layout and releases them again. bind
 * finds each view by resource id in the source and casts it to the field's declared type,
 * including the ListViewForScrollView list. It relies on findRequiredView to fail when an id is
 * absent. unbind nulls the same nine fields, so the activity no longer references its views.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.ListViewForScrollView;

public class MyInComeAty$$ViewBinder<T extends MyInComeAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is independent and each one writes only its own field, so the order of the pairs
   * carries no meaning. The description string names the field in any failure message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_my_income_back, "field 'ivMyIncomeBack'");
    target.ivMyIncomeBack = finder.castView(view, R.id.iv_my_income_back, "field 'ivMyIncomeBack'");
    view = finder.findRequiredView(source, R.id.tv_my_income_detail, "field 'tvMyIncomeDetail'");
    target.tvMyIncomeDetail = finder.castView(view, R.id.tv_my_income_detail, "field 'tvMyIncomeDetail'");
    view = finder.findRequiredView(source, R.id.tv_my_income_balance, "field 'tvMyIncomeBalance'");
    target.tvMyIncomeBalance = finder.castView(view, R.id.tv_my_income_balance, "field 'tvMyIncomeBalance'");
    view = finder.findRequiredView(source, R.id.tv_my_income_income, "field 'tvMyIncomeIncome'");
    target.tvMyIncomeIncome = finder.castView(view, R.id.tv_my_income_income, "field 'tvMyIncomeIncome'");
    view = finder.findRequiredView(source, R.id.lv_my_income_list, "field 'lvMyIncomeList'");
    // The result is assigned to a ListViewForScrollView field, so the view with this id must be
    // that widget type for the cast to succeed.
    target.lvMyIncomeList = finder.castView(view, R.id.lv_my_income_list, "field 'lvMyIncomeList'");
    view = finder.findRequiredView(source, R.id.ll_profit_share_accumulated, "field 'llProfitShareAccumulated'");
    target.llProfitShareAccumulated = finder.castView(view, R.id.ll_profit_share_accumulated, "field 'llProfitShareAccumulated'");
    view = finder.findRequiredView(source, R.id.tv_weidian_accumulated, "field 'tvWeidianAccumulated'");
    target.tvWeidianAccumulated = finder.castView(view, R.id.tv_weidian_accumulated, "field 'tvWeidianAccumulated'");
    view = finder.findRequiredView(source, R.id.tv_o2o_accumulated, "field 'tvO2oAccumulated'");
    target.tvO2oAccumulated = finder.castView(view, R.id.tv_o2o_accumulated, "field 'tvO2oAccumulated'");
    view = finder.findRequiredView(source, R.id.btn_income_weidian_detail, "field 'btnIncomeWeidianDetail'");
    target.btnIncomeWeidianDetail = finder.castView(view, R.id.btn_income_weidian_detail, "field 'btnIncomeWeidianDetail'");
  }

  /**
   * This must clear exactly the fields bind assigns. When a binding is added or removed, keep the
   * two methods in step.
   */
  @Override public void unbind(T target) {
    target.ivMyIncomeBack = null;
    target.tvMyIncomeDetail = null;
    target.tvMyIncomeBalance = null;
    target.tvMyIncomeIncome = null;
    target.lvMyIncomeList = null;
    target.llProfitShareAccumulated = null;
    target.tvWeidianAccumulated = null;
    target.tvO2oAccumulated = null;
    target.btnIncomeWeidianDetail = null;
  }
}
