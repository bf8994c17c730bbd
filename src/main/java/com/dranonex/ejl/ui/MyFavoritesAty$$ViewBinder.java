/*
 * Binds the six view fields of MyFavoritesAty to views in the layout and releases them again. bind
 * looks up each view by its resource id in the given source and casts it to the field's declared
 * type. unbind sets the same fields back to null, so the activity stops holding its views.
 */
package com.dranonex.ejl.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class MyFavoritesAty$$ViewBinder<T extends MyFavoritesAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so binding fails if the layout lacks any of these ids. No
   * field is left null. The string passed along names the target field for that failure message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_my_favorites_back, "field 'ivMyFavoritesBack'");
    target.ivMyFavoritesBack = finder.castView(view, R.id.iv_my_favorites_back, "field 'ivMyFavoritesBack'");
    view = finder.findRequiredView(source, R.id.toolbar_my_favorites, "field 'toolbarMyFavorites'");
    target.toolbarMyFavorites = finder.castView(view, R.id.toolbar_my_favorites, "field 'toolbarMyFavorites'");
    view = finder.findRequiredView(source, R.id.lv_my_favorites_list, "field 'lvMyFavoritesListView'");
    target.lvMyFavoritesListView = finder.castView(view, R.id.lv_my_favorites_list, "field 'lvMyFavoritesListView'");
    view = finder.findRequiredView(source, R.id.tv_my_favorites_edit, "field 'tvMyFavoritesEdit'");
    target.tvMyFavoritesEdit = finder.castView(view, R.id.tv_my_favorites_edit, "field 'tvMyFavoritesEdit'");
    view = finder.findRequiredView(source, R.id.ll_my_favorites_bottom, "field 'llMyFavoritesBottom'");
    target.llMyFavoritesBottom = finder.castView(view, R.id.ll_my_favorites_bottom, "field 'llMyFavoritesBottom'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmptyView'");
    target.tvEmptyView = finder.castView(view, R.id.tv_empty, "field 'tvEmptyView'");
  }

  /**
   * This must clear the same set of fields that bind assigns. A field added to bind but not listed
   * here would keep its view after unbind.
   */
  @Override public void unbind(T target) {
    target.ivMyFavoritesBack = null;
    target.toolbarMyFavorites = null;
    target.lvMyFavoritesListView = null;
    target.tvMyFavoritesEdit = null;
    target.llMyFavoritesBottom = null;
    target.tvEmptyView = null;
  }
}
