/*
 * Binds each view the fragment needs into the fragment's fields, and clears them again. bind looks
 * up every view by its resource id in the given source, casts it to the declared type of the
 * matching field and stores it on the target. unbind sets the same fields back to null so the
 * fragment keeps no references to a destroyed view tree. bind must run after the layout is
 * inflated and before the fragment touches these fields, and the field names used here must match
 * the fields declared in the fragment.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.dranonex.ejl.widget.SwipeRefreshLayout;

/**
 * The type parameter accepts the fragment or any subclass, and because this class sits in the same
 * package it can assign the fragment's package-private fields directly.
 */
public class MyMicroHomeFrag$$ViewBinder<T extends MyMicroHomeFrag> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of statements first finds a view, then casts it; the reused local only ever holds
   * the latest lookup. The quoted text names the field in the error raised when a view is missing
   * or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing view as an error instead of returning null, so a layout
    // lacking any of these ids stops binding at that point rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_mymicroshop_back, "field 'back'");
    target.back = finder.castView(view, R.id.iv_mymicroshop_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.iv_shopicon_mymicroshop, "field 'microshop_icon'");
    target.microshop_icon = finder.castView(view, R.id.iv_shopicon_mymicroshop, "field 'microshop_icon'");
    view = finder.findRequiredView(source, R.id.tv_shopname_mymicroshop, "field 'microshop_name'");
    target.microshop_name = finder.castView(view, R.id.tv_shopname_mymicroshop, "field 'microshop_name'");
    view = finder.findRequiredView(source, R.id.tv_url_mymicroshop, "field 'microshop_url'");
    target.microshop_url = finder.castView(view, R.id.tv_url_mymicroshop, "field 'microshop_url'");
    view = finder.findRequiredView(source, R.id.lv_shop_setting, "field 'shop_setting'");
    target.shop_setting = finder.castView(view, R.id.lv_shop_setting, "field 'shop_setting'");
    view = finder.findRequiredView(source, R.id.lv_shop_add, "field 'shop_add'");
    target.shop_add = finder.castView(view, R.id.lv_shop_add, "field 'shop_add'");
    view = finder.findRequiredView(source, R.id.lv_shop_o2o, "field 'shop_o2o'");
    target.shop_o2o = finder.castView(view, R.id.lv_shop_o2o, "field 'shop_o2o'");
    view = finder.findRequiredView(source, R.id.lv_shop_pro, "field 'shop_pro'");
    target.shop_pro = finder.castView(view, R.id.lv_shop_pro, "field 'shop_pro'");
    view = finder.findRequiredView(source, R.id.lv_shop_banch, "field 'shop_banch'");
    target.shop_banch = finder.castView(view, R.id.lv_shop_banch, "field 'shop_banch'");
    view = finder.findRequiredView(source, R.id.lv_shop_share, "field 'shop_share'");
    target.shop_share = finder.castView(view, R.id.lv_shop_share, "field 'shop_share'");
    view = finder.findRequiredView(source, R.id.listview_mymicroshop, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview_mymicroshop, "field 'listView'");
    view = finder.findRequiredView(source, R.id.swipe_mymicroshop, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_mymicroshop, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.rl_shop_info, "field 'rlShopInfo'");
    target.rlShopInfo = finder.castView(view, R.id.rl_shop_info, "field 'rlShopInfo'");
    view = finder.findRequiredView(source, R.id.ll_shop_operate, "field 'llShopOperate'");
    target.llShopOperate = finder.castView(view, R.id.ll_shop_operate, "field 'llShopOperate'");
    view = finder.findRequiredView(source, R.id.tv_shop_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_shop_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.iv_mymicro_shop_to_login, "field 'ivToLogin'");
    target.ivToLogin = finder.castView(view, R.id.iv_mymicro_shop_to_login, "field 'ivToLogin'");
  }

  /**
   * Nulls the same seventeen fields that bind sets; a field added to bind must also be added here
   * or it will keep a stale view.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.microshop_icon = null;
    target.microshop_name = null;
    target.microshop_url = null;
    target.shop_setting = null;
    target.shop_add = null;
    target.shop_o2o = null;
    target.shop_pro = null;
    target.shop_banch = null;
    target.shop_share = null;
    target.listView = null;
    target.swipeLayout = null;
    target.tvEmpty = null;
    target.rlShopInfo = null;
    target.llShopOperate = null;
    target.tvHint = null;
    target.ivToLogin = null;
  }
}
