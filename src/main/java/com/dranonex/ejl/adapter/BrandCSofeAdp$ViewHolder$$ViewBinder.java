/*
 * Binds and releases the image and name views of a BrandCSofeAdp row holder: bind looks each id up
 * in the row view and casts it, and unbind nulls the same two fields.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class BrandCSofeAdp$ViewHolder$$ViewBinder<T extends BrandCSofeAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_sort_child_img, "field 'ivItemSortChildImg'");
    target.ivItemSortChildImg = (ImageView) finder.castView(view, R.id.iv_item_sort_child_img, "field 'ivItemSortChildImg'");
    view = finder.findRequiredView(source, R.id.tv_item_sort_child_name, "field 'tvItemSortChildName'");
    target.tvItemSortChildName = (TextView) finder.castView(view, R.id.tv_item_sort_child_name, "field 'tvItemSortChildName'");
  }

  /**
   * Must clear exactly the fields bind set, so the holder drops its references to the row's
   * widgets.
   */
  @Override public void unbind(T target) {
    target.ivItemSortChildImg = null;
    target.tvItemSortChildName = null;
  }
}
