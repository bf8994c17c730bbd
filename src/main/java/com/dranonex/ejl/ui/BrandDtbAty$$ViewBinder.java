/*
 * Finds BrandDtbAty's back arrow, search text, parent category list and child category grid by id,
 * casts each to its field type and assigns it; unbind clears the same four fields.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class BrandDtbAty$$ViewBinder<T extends BrandDtbAty> implements ButterKnife.ViewBinder<T> {

  /**
   * A missing id makes findRequiredView fail with the quoted field description, so the layout must
   * contain all four views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_shop_brand_back, "field 'ivShopBrandBack'");
    target.ivShopBrandBack = finder.castView(view, R.id.iv_shop_brand_back, "field 'ivShopBrandBack'");
    view = finder.findRequiredView(source, R.id.tv_shop_brand_search, "field 'tvShopBrandSearch'");
    target.tvShopBrandSearch = finder.castView(view, R.id.tv_shop_brand_search, "field 'tvShopBrandSearch'");
    view = finder.findRequiredView(source, R.id.lv_shop_brand_parent, "field 'lvShopBrandParent'");
    target.lvShopBrandParent = finder.castView(view, R.id.lv_shop_brand_parent, "field 'lvShopBrandParent'");
    view = finder.findRequiredView(source, R.id.gv_shop_brand_child, "field 'gvShopBrandChild'");
    target.gvShopBrandChild = finder.castView(view, R.id.gv_shop_brand_child, "field 'gvShopBrandChild'");
  }

  @Override public void unbind(T target) {
    target.ivShopBrandBack = null;
    target.tvShopBrandSearch = null;
    target.lvShopBrandParent = null;
    target.gvShopBrandChild = null;
  }
}
