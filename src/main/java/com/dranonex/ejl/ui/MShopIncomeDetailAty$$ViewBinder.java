/*
 * Binds MShopIncomeDetailAty's title text, LazyViewPager and back image to their layout ids and
 * clears them in unbind. The viewpager field maps to id viewpagers, and the tab strip is not bound
 * here; the activity finds it itself.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.LazyViewPager;

public class MShopIncomeDetailAty$$ViewBinder<T extends MShopIncomeDetailAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_my_income_title, "field 'tvMyIncomeTitle'");
    target.tvMyIncomeTitle = finder.castView(view, R.id.tv_my_income_title, "field 'tvMyIncomeTitle'");
    view = finder.findRequiredView(source, R.id.viewpagers, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpagers, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.iv_my_income_back, "field 'mBackImage'");
    target.mBackImage = finder.castView(view, R.id.iv_my_income_back, "field 'mBackImage'");
  }

  /**
   * Drops all three view references so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.tvMyIncomeTitle = null;
    target.viewpager = null;
    target.mBackImage = null;
  }
}
