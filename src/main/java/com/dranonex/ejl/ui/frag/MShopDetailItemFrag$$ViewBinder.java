/*
 * Assigns MShopDetailItemFrag's five @Bind fields. bind finds each view by id in the source, casts
 * it to the field's type and stores it in the target, and unbind sets all five back to null. The
 * list, the swipe layout, the empty text and the two total labels are all found with
 * findRequiredView, so a layout missing any of these ids cannot be bound.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.dranonex.ejl.widget.SwipeRefreshLayout;

public class MShopDetailItemFrag$$ViewBinder<T extends MShopDetailItemFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    // The empty text view is bound here so the fragment can set it as the list's empty view.
    view = finder.findRequiredView(source, R.id.empty_textView, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.empty_textView, "field 'mEmptyTextView'");
    view = finder.findRequiredView(source, R.id.tv_share_total, "field 'tvShareTotal'");
    target.tvShareTotal = finder.castView(view, R.id.tv_share_total, "field 'tvShareTotal'");
    view = finder.findRequiredView(source, R.id.tv_shop_total, "field 'tvShopTotal'");
    target.tvShopTotal = finder.castView(view, R.id.tv_shop_total, "field 'tvShopTotal'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyTextView = null;
    target.tvShareTotal = null;
    target.tvShopTotal = null;
  }
}
