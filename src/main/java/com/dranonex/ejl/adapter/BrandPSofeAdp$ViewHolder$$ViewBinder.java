/*
 * Binds the single category-name TextView of a BrandPSofeAdp row holder from the row view and
 * nulls it on unbind; a missing or mistyped view makes ButterKnife raise an error naming the
 * field.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class BrandPSofeAdp$ViewHolder$$ViewBinder<T extends BrandPSofeAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_sort_parent_name, "field 'tvItemSortParentName'");
    target.tvItemSortParentName = (TextView) finder.castView(view, R.id.tv_item_sort_parent_name, "field 'tvItemSortParentName'");
  }

  @Override public void unbind(T target) {
    target.tvItemSortParentName = null;
  }
}
