/*
 * Connects MyFactoryShopAty's twelve view fields to their layout ids and nulls them again in
 * unbind. These are the back and sign images, avatar, shop name and phone, both product grids and
 * their wrapping layouts, the title, the swipe layout and the scroll view. Several field names
 * differ from their ids, for example back is iv_my_flagshishop_left and iv_sign is
 * im_my_flagshishop_layout. Renaming one side therefore means changing the other too.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.GridViewForScrollView;
import com.dranonex.ejl.widget.SwipeRefreshLayout;

public class MyFactoryShopAty$$ViewBinder<T extends MyFactoryShopAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these twelve ids fails binding at that
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_my_flagshishop_left, "field 'back'");
    target.back = finder.castView(view, R.id.iv_my_flagshishop_left, "field 'back'");
    view = finder.findRequiredView(source, R.id.im_my_flagshishop_layout, "field 'iv_sign'");
    target.iv_sign = finder.castView(view, R.id.im_my_flagshishop_layout, "field 'iv_sign'");
    view = finder.findRequiredView(source, R.id.shop_avast, "field 'shop_avast'");
    target.shop_avast = finder.castView(view, R.id.shop_avast, "field 'shop_avast'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shop_name'");
    target.shop_name = finder.castView(view, R.id.shop_name, "field 'shop_name'");
    view = finder.findRequiredView(source, R.id.shop_phone, "field 'shop_phone'");
    target.shop_phone = finder.castView(view, R.id.shop_phone, "field 'shop_phone'");
    view = finder.findRequiredView(source, R.id.myGridview1, "field 'gridview1'");
    target.gridview1 = finder.castView(view, R.id.myGridview1, "field 'gridview1'");
    view = finder.findRequiredView(source, R.id.myGridview2, "field 'gridview2'");
    target.gridview2 = finder.castView(view, R.id.myGridview2, "field 'gridview2'");
    // lv_myGrid_1 and lv_myGrid_2 are the containers the activity hides when the matching grid's
    // list is empty.
    view = finder.findRequiredView(source, R.id.lv_myGrid_1, "field 'lv_myGrid_1'");
    target.lv_myGrid_1 = finder.castView(view, R.id.lv_myGrid_1, "field 'lv_myGrid_1'");
    view = finder.findRequiredView(source, R.id.lv_myGrid_2, "field 'lv_myGrid_2'");
    target.lv_myGrid_2 = finder.castView(view, R.id.lv_myGrid_2, "field 'lv_myGrid_2'");
    view = finder.findRequiredView(source, R.id.tv_my_flagshishop_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_my_flagshishop_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.swipe_my_flagshishop, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe_my_flagshishop, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Clears all twelve references; the activity must not use these fields afterwards.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.iv_sign = null;
    target.shop_avast = null;
    target.shop_name = null;
    target.shop_phone = null;
    target.gridview1 = null;
    target.gridview2 = null;
    target.lv_myGrid_1 = null;
    target.lv_myGrid_2 = null;
    target.tv_Title = null;
    target.swipe = null;
    target.scrollView = null;
  }
}
