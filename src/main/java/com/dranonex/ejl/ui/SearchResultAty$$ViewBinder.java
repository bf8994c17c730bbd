/*
 * Copies the views of a SearchResultAty layout into the activity's fields, and clears those fields
 * again. bind looks up each id in source through the ButterKnife Finder and casts the view to the
 * field's type. unbind sets the same thirteen fields back to null, so both methods must list the
 * same fields for the activity to let go of all its views.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class SearchResultAty$$ViewBinder<T extends com.dranonex.ejl.ui.SearchResultAty> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent from source,
   * so every listed id must exist in the layout; the quoted text only feeds that message. castView
   * then casts the view to the declared field type, which must match the view's class in the
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_shop_search_result_back, "field 'ivShopSearchResultBack'");
    target.ivShopSearchResultBack = finder.castView(view, R.id.iv_shop_search_result_back, "field 'ivShopSearchResultBack'");
    view = finder.findRequiredView(source, R.id.rg_search_result_group, "field 'rgSearchResultGroup'");
    target.rgSearchResultGroup = finder.castView(view, R.id.rg_search_result_group, "field 'rgSearchResultGroup'");
    view = finder.findRequiredView(source, R.id.rb_search_result_default, "field 'rbSearchResultDefault'");
    target.rbSearchResultDefault = finder.castView(view, R.id.rb_search_result_default, "field 'rbSearchResultDefault'");
    view = finder.findRequiredView(source, R.id.rb_search_result_sellnum, "field 'rbSearchResultSellnum'");
    target.rbSearchResultSellnum = finder.castView(view, R.id.rb_search_result_sellnum, "field 'rbSearchResultSellnum'");
    view = finder.findRequiredView(source, R.id.rb_search_result_price, "field 'rbSearchResultPrice'");
    target.rbSearchResultPrice = finder.castView(view, R.id.rb_search_result_price, "field 'rbSearchResultPrice'");
    view = finder.findRequiredView(source, R.id.rb_search_result_lastdate, "field 'rbSearchResultLastdate'");
    target.rbSearchResultLastdate = finder.castView(view, R.id.rb_search_result_lastdate, "field 'rbSearchResultLastdate'");
    view = finder.findRequiredView(source, R.id.rb_search_result_money, "field 'rbSearchResultMoney'");
    target.rbSearchResultMoney = finder.castView(view, R.id.rb_search_result_money, "field 'rbSearchResultMoney'");
    // The id keeps its gv_ prefix while the field is a RecyclerView named rvSearchResultList; the
    // quoted text names the field, not the id.
    view = finder.findRequiredView(source, R.id.gv_search_result_list, "field 'rvSearchResultList'");
    target.rvSearchResultList = finder.castView(view, R.id.gv_search_result_list, "field 'rvSearchResultList'");
    view = finder.findRequiredView(source, R.id.title, "field 'tx_title'");
    target.tx_title = finder.castView(view, R.id.title, "field 'tx_title'");
    view = finder.findRequiredView(source, R.id.swipe_search_result_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_search_result_layout, "field 'swipeRefreshLayout'");
    // The view with id iv_shop_search_result_list goes into the field ivLine, which
    // SearchResultAty uses as its list/grid toggle button.
    view = finder.findRequiredView(source, R.id.iv_shop_search_result_list, "field 'ivLine'");
    target.ivLine = finder.castView(view, R.id.iv_shop_search_result_list, "field 'ivLine'");
    view = finder.findRequiredView(source, R.id.edit_search_view_txt, "field 'editSearchViewTxt'");
    target.editSearchViewTxt = finder.castView(view, R.id.edit_search_view_txt, "field 'editSearchViewTxt'");
    view = finder.findRequiredView(source, R.id.btn_search_view_ok, "field 'btnSearchViewOk'");
    target.btnSearchViewOk = finder.castView(view, R.id.btn_search_view_ok, "field 'btnSearchViewOk'");
  }

  /**
   * After this runs the activity's view fields are null and must not be read.
   */
  @Override public void unbind(T target) {
    target.ivShopSearchResultBack = null;
    target.rgSearchResultGroup = null;
    target.rbSearchResultDefault = null;
    target.rbSearchResultSellnum = null;
    target.rbSearchResultPrice = null;
    target.rbSearchResultLastdate = null;
    target.rbSearchResultMoney = null;
    target.rvSearchResultList = null;
    target.tx_title = null;
    target.swipeRefreshLayout = null;
    target.ivLine = null;
    target.editSearchViewTxt = null;
    target.btnSearchViewOk = null;
  }
}
