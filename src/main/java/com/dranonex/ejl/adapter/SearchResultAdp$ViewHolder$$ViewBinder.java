/*
 * Looks up the seven views of a search-result row, two ImageViews, four TextViews and a
 * RoundTextView, and assigns them to a SearchResultAdp.ViewHolder. unbind then sets each of them
 * back to null. ButterKnife finds this binder by its class name when the holder's constructor
 * calls ButterKnife.bind. The holder is used with both search-result row layouts, so the same
 * seven lookups run against either one.
 */
package com.dranonex.ejl.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class SearchResultAdp$ViewHolder$$ViewBinder<T extends SearchResultAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is required: a missing id fails with the quoted field name in the message, and
    // castView converts the view to the type the holder declares for that field.
    view = finder.findRequiredView(source, R.id.iv_item_list_search_result_pic, "field 'ivItemListSearchResultPic'");
    target.ivItemListSearchResultPic = finder.castView(view, R.id.iv_item_list_search_result_pic, "field 'ivItemListSearchResultPic'");
    view = finder.findRequiredView(source, R.id.tv_item_list_search_result_name, "field 'tvItemListSearchResultName'");
    target.tvItemListSearchResultName = finder.castView(view, R.id.tv_item_list_search_result_name, "field 'tvItemListSearchResultName'");
    view = finder.findRequiredView(source, R.id.tv_item_list_search_result_price, "field 'tvItemListSearchResultPrice'");
    target.tvItemListSearchResultPrice = finder.castView(view, R.id.tv_item_list_search_result_price, "field 'tvItemListSearchResultPrice'");
    view = finder.findRequiredView(source, R.id.tv_item_list_search_result_commission, "field 'tvItemListSearchResultCommission'");
    target.tvItemListSearchResultCommission = finder.castView(view, R.id.tv_item_list_search_result_commission, "field 'tvItemListSearchResultCommission'");
    view = finder.findRequiredView(source, R.id.tv_item_list_search_result_stock, "field 'tvItemListSearchResultStock'");
    target.tvItemListSearchResultStock = finder.castView(view, R.id.tv_item_list_search_result_stock, "field 'tvItemListSearchResultStock'");
    // The holder declares this field as an ImageView, so the view under this id must be an
    // ImageView in every row layout, or the cast fails.
    view = finder.findRequiredView(source, R.id.tv_item_list_search_result_freeshop, "field 'tvItemListSearchResultFreeshop'");
    target.tvItemListSearchResultFreeshop = finder.castView(view, R.id.tv_item_list_search_result_freeshop, "field 'tvItemListSearchResultFreeshop'");
    view = finder.findRequiredView(source, R.id.tv_item_list_search_result_type, "field 'tvItemListSearchResultType'");
    target.tvItemListSearchResultType = finder.castView(view, R.id.tv_item_list_search_result_type, "field 'tvItemListSearchResultType'");
  }

  @Override public void unbind(T target) {
    // Clearing all seven references releases the row views the holder was keeping.
    target.ivItemListSearchResultPic = null;
    target.tvItemListSearchResultName = null;
    target.tvItemListSearchResultPrice = null;
    target.tvItemListSearchResultCommission = null;
    target.tvItemListSearchResultStock = null;
    target.tvItemListSearchResultFreeshop = null;
    target.tvItemListSearchResultType = null;
  }
}
