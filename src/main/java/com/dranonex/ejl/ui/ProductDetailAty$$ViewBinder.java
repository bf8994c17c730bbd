/*
 * Connects each view field of ProductDetailAty to the view with the matching id inside the source,
 * and clears those fields again. bind looks up every id through the Finder, which reports a
 * failure naming the field when an id is absent, then casts the found view to the field's declared
 * type. unbind sets the same fields back to null. Both methods cover the same fields, so a field
 * added to one must also be added to the other. bind has to run before the activity reads any of
 * these fields.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dranonex.ejl.R;
import com.flyco.roundview.RoundTextView;

/**
 * T is bounded by ProductDetailAty so that bind and unbind can assign its package-visible fields
 * directly. This only compiles while the class stays in the same package as the activity.
 */
public class ProductDetailAty$$ViewBinder<T extends ProductDetailAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of statements follows the same rule. findRequiredView fails rather than returning
   * null, and the message quotes the field name to help trace a layout that lacks the id. castView
   * then narrows the View to the field's declared type, so a mismatch between the layout's widget
   * class and the field's type fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_shop_product_back, "field 'back'");
    target.back = finder.castView(view, R.id.iv_shop_product_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.bunner_productinfo_layout, "field 'convenientBanner'");
    target.convenientBanner = finder.castView(view, R.id.bunner_productinfo_layout, "field 'convenientBanner'");
    view = finder.findRequiredView(source, R.id.iv_shop_product_title, "field 'title'");
    target.title = finder.castView(view, R.id.iv_shop_product_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.product_price_shop_acivity, "field 'price'");
    target.price = finder.castView(view, R.id.product_price_shop_acivity, "field 'price'");
    view = finder.findRequiredView(source, R.id.iv_shop_product_commission, "field 'commission'");
    target.commission = finder.castView(view, R.id.iv_shop_product_commission, "field 'commission'");
    view = finder.findRequiredView(source, R.id.iv_shop_product_oldprice, "field 'oldprice'");
    target.oldprice = finder.castView(view, R.id.iv_shop_product_oldprice, "field 'oldprice'");
    // The field name is used exactly as the activity spells it; renaming the field requires
    // changing both the assignment and the message string.
    view = finder.findRequiredView(source, R.id.iv_shop_product_collect, "field 'collecct'");
    target.collecct = finder.castView(view, R.id.iv_shop_product_collect, "field 'collecct'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'title_right'");
    target.title_right = finder.castView(view, R.id.title_right, "field 'title_right'");
    view = finder.findRequiredView(source, R.id.lv_botton_kefu, "field 'lv_botton_kefu'");
    target.lv_botton_kefu = finder.castView(view, R.id.lv_botton_kefu, "field 'lv_botton_kefu'");
    view = finder.findRequiredView(source, R.id.lv_botton_collect, "field 'lv_botton_collect'");
    target.lv_botton_collect = finder.castView(view, R.id.lv_botton_collect, "field 'lv_botton_collect'");
    view = finder.findRequiredView(source, R.id.lv_botton_up, "field 'lv_botton_up'");
    target.lv_botton_up = finder.castView(view, R.id.lv_botton_up, "field 'lv_botton_up'");
    view = finder.findRequiredView(source, R.id.tv_add_car, "field 'tv_add_car'");
    target.tv_add_car = finder.castView(view, R.id.tv_add_car, "field 'tv_add_car'");
    view = finder.findRequiredView(source, R.id.tv_gotobuy, "field 'tv_gotobuy'");
    target.tv_gotobuy = finder.castView(view, R.id.tv_gotobuy, "field 'tv_gotobuy'");
    // The WebView is looked up like any other view; no settings are applied here, since the
    // activity configures it after binding.
    view = finder.findRequiredView(source, R.id.web_goods_detail_detail, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_goods_detail_detail, "field 'webView'");
    view = finder.findRequiredView(source, R.id.iv_shop_product_shop_img, "field 'ivShopProductShopImg'");
    target.ivShopProductShopImg = finder.castView(view, R.id.iv_shop_product_shop_img, "field 'ivShopProductShopImg'");
    view = finder.findRequiredView(source, R.id.tv_shop_product_shop_shop, "field 'tvShopProductShopShop'");
    target.tvShopProductShopShop = finder.castView(view, R.id.tv_shop_product_shop_shop, "field 'tvShopProductShopShop'");
    view = finder.findRequiredView(source, R.id.tv_shop_product_shop_phone, "field 'tvShopProductShopPhone'");
    target.tvShopProductShopPhone = finder.castView(view, R.id.tv_shop_product_shop_phone, "field 'tvShopProductShopPhone'");
    view = finder.findRequiredView(source, R.id.btn_shop_product_shop_into, "field 'btnShopProductShopInto'");
    target.btnShopProductShopInto = finder.castView(view, R.id.btn_shop_product_shop_into, "field 'btnShopProductShopInto'");
    view = finder.findRequiredView(source, R.id.iv_go_car, "field 'fabtnToCar'");
    target.fabtnToCar = finder.castView(view, R.id.iv_go_car, "field 'fabtnToCar'");
    view = finder.findRequiredView(source, R.id.iv_go_share, "field 'ivToShare'");
    target.ivToShare = finder.castView(view, R.id.iv_go_share, "field 'ivToShare'");
    // The normal and flagship shop panels are both bound, and each must exist in the layout even
    // though the activity shows only one of them at a time.
    view = finder.findRequiredView(source, R.id.include_shop_info_normal, "field 'mormalShop'");
    target.mormalShop = finder.castView(view, R.id.include_shop_info_normal, "field 'mormalShop'");
    view = finder.findRequiredView(source, R.id.include_shop_info_flagship, "field 'flagShop'");
    target.flagShop = finder.castView(view, R.id.include_shop_info_flagship, "field 'flagShop'");
    // The flagship panel's inner views are found from the same source as everything else, so their
    // ids must be unique across the whole layout.
    view = finder.findRequiredView(source, R.id.iv_shop_flagshop_img, "field 'ivShopFlagshopImg'");
    target.ivShopFlagshopImg = finder.castView(view, R.id.iv_shop_flagshop_img, "field 'ivShopFlagshopImg'");
    view = finder.findRequiredView(source, R.id.tv_shop_flagshop_name, "field 'tvShopFlagshopName'");
    target.tvShopFlagshopName = finder.castView(view, R.id.tv_shop_flagshop_name, "field 'tvShopFlagshopName'");
    view = finder.findRequiredView(source, R.id.tv_shop_flagshop_collect, "field 'tvShopFlagshopCollect'");
    target.tvShopFlagshopCollect = finder.castView(view, R.id.tv_shop_flagshop_collect, "field 'tvShopFlagshopCollect'");
    view = finder.findRequiredView(source, R.id.tv_shop_flagshop_into, "field 'tvShopFlagshopInto'");
    target.tvShopFlagshopInto = finder.castView(view, R.id.tv_shop_flagshop_into, "field 'tvShopFlagshopInto'");
  }

  /**
   * Nulling every field releases the activity's references to its views. After this, any code that
   * still reads one of these fields gets null.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.convenientBanner = null;
    target.title = null;
    target.price = null;
    target.commission = null;
    target.oldprice = null;
    target.collecct = null;
    target.title_right = null;
    target.lv_botton_kefu = null;
    target.lv_botton_collect = null;
    target.lv_botton_up = null;
    target.tv_add_car = null;
    target.tv_gotobuy = null;
    target.webView = null;
    target.ivShopProductShopImg = null;
    target.tvShopProductShopShop = null;
    target.tvShopProductShopPhone = null;
    target.btnShopProductShopInto = null;
    target.fabtnToCar = null;
    target.ivToShare = null;
    target.mormalShop = null;
    target.flagShop = null;
    target.ivShopFlagshopImg = null;
    target.tvShopFlagshopName = null;
    target.tvShopFlagshopCollect = null;
    target.tvShopFlagshopInto = null;
  }
}
