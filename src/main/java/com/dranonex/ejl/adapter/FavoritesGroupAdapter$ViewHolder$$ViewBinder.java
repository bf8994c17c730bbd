/*
 * Binds the four views of one favorites group row into a FavoritesGroupAdapter.ViewHolder through
 * ButterKnife's Finder. bind looks up each view by its resource id in the given source and casts
 * it into the matching holder field. unbind sets those same fields back to null, so the holder
 * stops referencing the row's views. bind has to run before any holder field is read.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.ListViewForScrollView;

public class FavoritesGroupAdapter$ViewHolder$$ViewBinder<T extends FavoritesGroupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description ButterKnife reports if the id is not found in the
    // row; castView then fits the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.rl_favorite_group_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_favorite_group_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.cbox_favorite_group_select, "field 'cboxSelectAll'");
    target.cboxSelectAll = finder.castView(view, R.id.cbox_favorite_group_select, "field 'cboxSelectAll'");
    view = finder.findRequiredView(source, R.id.tv_favorite_group_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_favorite_group_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_favorite_group_listView, "field 'lvListView'");
    target.lvListView = finder.castView(view, R.id.lv_favorite_group_listView, "field 'lvListView'");
  }

  @Override public void unbind(T target) {
    target.rlTitle = null;
    target.cboxSelectAll = null;
    target.tvTitle = null;
    target.lvListView = null;
  }
}
