/*
 * Connects each view field of a HomeFrag to the view with the matching id inside the given source,
 * and clears those fields again. bind looks up every id through the Finder and casts the found
 * view to the field's declared type, using the quoted field description in any error. unbind sets
 * the same seventeen fields to null, so the fragment no longer holds those views. The fields and
 * their order in bind and unbind match the @Bind annotations on HomeFrag, so adding or renaming a
 * bound field means changing both methods here.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.GridViewForScrollView;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.flyco.roundview.RoundTextView;

/**
 * T is HomeFrag or a subclass, so this class, in the same package, can write the fragment's
 * package-private view fields directly.
 */
public class HomeFrag$$ViewBinder<T extends HomeFrag> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the single view local. A missing required id ends binding with an exception
   * that carries the quoted field description, and any fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_home_scan, "field 'ivHomeScan'");
    target.ivHomeScan = (ImageView) finder.castView(view, R.id.iv_home_scan, "field 'ivHomeScan'");
    view = finder.findRequiredView(source, R.id.tv_home_search, "field 'tvHomeSearch'");
    target.tvHomeSearch = (RoundTextView) finder.castView(view, R.id.tv_home_search, "field 'tvHomeSearch'");
    // The id iv_home_msg goes into the field named tvHomeMsg, so search by id, not by field name,
    // when tracing this view.
    view = finder.findRequiredView(source, R.id.iv_home_msg, "field 'tvHomeMsg'");
    target.tvHomeMsg = (ImageView) finder.castView(view, R.id.iv_home_msg, "field 'tvHomeMsg'");
    view = finder.findRequiredView(source, R.id.bunner_home_layout, "field 'convenientBanner'");
    target.convenientBanner = (ConvenientBanner) finder.castView(view, R.id.bunner_home_layout, "field 'convenientBanner'");
    view = finder.findRequiredView(source, R.id.listview_shoppingcenter, "field 'listView'");
    target.listView = (ListViewForScrollView) finder.castView(view, R.id.listview_shoppingcenter, "field 'listView'");
    // swipe_target is the id SwipeToLoadLayout looks for in its content child, so this ScrollView
    // is also the view that layout drags on refresh and load-more.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.swipe_target, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_home_bmfw, "field 'tvHomeBmfw'");
    target.tvHomeBmfw = (TextView) finder.castView(view, R.id.tv_home_bmfw, "field 'tvHomeBmfw'");
    view = finder.findRequiredView(source, R.id.tv_home_jrcs, "field 'tvHomeJrcs'");
    target.tvHomeJrcs = (TextView) finder.castView(view, R.id.tv_home_jrcs, "field 'tvHomeJrcs'");
    view = finder.findRequiredView(source, R.id.tv_home_grjs, "field 'tvHomeGrjs'");
    target.tvHomeGrjs = (TextView) finder.castView(view, R.id.tv_home_grjs, "field 'tvHomeGrjs'");
    view = finder.findRequiredView(source, R.id.tv_home_spfl, "field 'tvHomeSpfl'");
    target.tvHomeSpfl = (TextView) finder.castView(view, R.id.tv_home_spfl, "field 'tvHomeSpfl'");
    view = finder.findRequiredView(source, R.id.iv_flag_shop_1, "field 'ivFalgShop1'");
    target.ivFalgShop1 = (ImageView) finder.castView(view, R.id.iv_flag_shop_1, "field 'ivFalgShop1'");
    view = finder.findRequiredView(source, R.id.iv_flag_shop_2, "field 'ivFalgShop2'");
    target.ivFalgShop2 = (ImageView) finder.castView(view, R.id.iv_flag_shop_2, "field 'ivFalgShop2'");
    view = finder.findRequiredView(source, R.id.iv_flag_shop_3, "field 'ivFalgShop3'");
    target.ivFalgShop3 = (ImageView) finder.castView(view, R.id.iv_flag_shop_3, "field 'ivFalgShop3'");
    view = finder.findRequiredView(source, R.id.iv_flag_shop_4, "field 'ivFalgShop4'");
    target.ivFalgShop4 = (ImageView) finder.castView(view, R.id.iv_flag_shop_4, "field 'ivFalgShop4'");
    view = finder.findRequiredView(source, R.id.iv_flag_shop_ad, "field 'ivFalgShopAd'");
    target.ivFalgShopAd = (ImageView) finder.castView(view, R.id.iv_flag_shop_ad, "field 'ivFalgShopAd'");
    view = finder.findRequiredView(source, R.id.gridview_shoppingcenter, "field 'gvGoods'");
    target.gvGoods = (GridViewForScrollView) finder.castView(view, R.id.gridview_shoppingcenter, "field 'gvGoods'");
    view = finder.findRequiredView(source, R.id.swipe_load_layout, "field 'swipeLoadLayout'");
    target.swipeLoadLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipe_load_layout, "field 'swipeLoadLayout'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order. The views themselves are not changed, so
   * listeners that HomeFrag attached stay on them.
   */
  @Override public void unbind(T target) {
    target.ivHomeScan = null;
    target.tvHomeSearch = null;
    target.tvHomeMsg = null;
    target.convenientBanner = null;
    target.listView = null;
    target.scrollView = null;
    target.tvHomeBmfw = null;
    target.tvHomeJrcs = null;
    target.tvHomeGrjs = null;
    target.tvHomeSpfl = null;
    target.ivFalgShop1 = null;
    target.ivFalgShop2 = null;
    target.ivFalgShop3 = null;
    target.ivFalgShop4 = null;
    target.ivFalgShopAd = null;
    target.gvGoods = null;
    target.swipeLoadLayout = null;
  }
}
