/*
 * Connects MyWalletAty's six view fields to views in its inflated layout by resource id, and
 * clears them again on unbind. Every lookup is required, so bind only succeeds once the layout
 * holding all six ids is in place. unbind returns the fields to null so they stop referencing
 * views.
 */
package com.dranonex.ejl.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class MyWalletAty$$ViewBinder<T extends com.dranonex.ejl.ui.MyWalletAty> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of lines looks a view up in source and then casts it to the field's declared type.
   * The description string is what the resulting error names if the id is absent or the view has
   * the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy_income, "field 'recyIncome'");
    target.recyIncome = finder.castView(view, R.id.recy_income, "field 'recyIncome'");
    view = finder.findRequiredView(source, R.id.iv_my_income_list_back, "field 'iv_my_income_list_back'");
    target.iv_my_income_list_back = finder.castView(view, R.id.iv_my_income_list_back, "field 'iv_my_income_list_back'");
    view = finder.findRequiredView(source, R.id.iv_zhangdan, "field 'iv_zhangdan'");
    target.iv_zhangdan = finder.castView(view, R.id.iv_zhangdan, "field 'iv_zhangdan'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_jiesuanka, "field 'tv_jiesuanka'");
    target.tv_jiesuanka = finder.castView(view, R.id.tv_jiesuanka, "field 'tv_jiesuanka'");
    view = finder.findRequiredView(source, R.id.tv_shoukuan_feilv, "field 'tv_shoukuan_feilv'");
    target.tv_shoukuan_feilv = finder.castView(view, R.id.tv_shoukuan_feilv, "field 'tv_shoukuan_feilv'");
  }

  @Override public void unbind(T target) {
    target.recyIncome = null;
    target.iv_my_income_list_back = null;
    target.iv_zhangdan = null;
    target.tv_money = null;
    target.tv_jiesuanka = null;
    target.tv_shoukuan_feilv = null;
  }
}
