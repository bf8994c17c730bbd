/*
 * Binds the three views GoodsBrandAty uses (back icon, grid and search text) by looking up each id
 * in source, casting the view to the field's type and storing it on target; a missing id fails in
 * bind. unbind sets the same three fields back to null.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class GoodsBrandAty$$ViewBinder<T extends com.dranonex.ejl.ui.GoodsBrandAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_shop_brand_back, "field 'ivShopBrandBack'");
    target.ivShopBrandBack = finder.castView(view, R.id.iv_shop_brand_back, "field 'ivShopBrandBack'");
    view = finder.findRequiredView(source, R.id.gv_good_brand, "field 'gvGoodBrand'");
    target.gvGoodBrand = finder.castView(view, R.id.gv_good_brand, "field 'gvGoodBrand'");
    view = finder.findRequiredView(source, R.id.tv_good_brand_search, "field 'tvGoodBrandSearch'");
    target.tvGoodBrandSearch = finder.castView(view, R.id.tv_good_brand_search, "field 'tvGoodBrandSearch'");
  }

  @Override public void unbind(T target) {
    target.ivShopBrandBack = null;
    target.gvGoodBrand = null;
    target.tvGoodBrandSearch = null;
  }
}
