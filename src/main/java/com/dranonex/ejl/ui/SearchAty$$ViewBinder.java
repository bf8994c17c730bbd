/*
 * Binds the back icon and the content FrameLayout of the search screen into a SearchAty target.
 * bind resolves each id with findRequiredView and casts it with castView, failing with the field
 * name if an id is missing. unbind nulls both fields again.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class SearchAty$$ViewBinder<T extends com.dranonex.ejl.ui.SearchAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_shop_search_back, "field 'ivShopSearchBack'");
    target.ivShopSearchBack = finder.castView(view, R.id.iv_shop_search_back, "field 'ivShopSearchBack'");
    view = finder.findRequiredView(source, R.id.fl_shop_search_content, "field 'flShopSearchContent'");
    target.flShopSearchContent = finder.castView(view, R.id.fl_shop_search_content, "field 'flShopSearchContent'");
  }

  @Override
  public void unbind(T target) {
    target.ivShopSearchBack = null;
    target.flShopSearchContent = null;
  }
}
