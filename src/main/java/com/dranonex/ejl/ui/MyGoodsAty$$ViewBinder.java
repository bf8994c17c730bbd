/*
 * Connects MyGoodsAty's view fields to the inflated layout for ButterKnife. bind looks up each
 * view by its resource ID in the given source, casts it to the field's declared type and stores it
 * on the target. unbind clears the same 18 fields back to null. Because the fields are assigned
 * directly, they must stay non-private in MyGoodsAty and in this package, and every field set in
 * bind has a matching null in unbind.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

/**
 * Generic over T so the same binder serves MyGoodsAty and any subclass of it.
 */
public class MyGoodsAty$$ViewBinder<T extends MyGoodsAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup; each pair of lines finds a view, then casts and
    // assigns it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_mymicroshop_mygoods_back, "field 'ivMymicroshopMygoodsBack'");
    target.ivMymicroshopMygoodsBack = finder.castView(view, R.id.iv_mymicroshop_mygoods_back, "field 'ivMymicroshopMygoodsBack'");
    view = finder.findRequiredView(source, R.id.edit_mymicroshop_mygoods_search, "field 'editMymicroshopMygoodsSearch'");
    target.editMymicroshopMygoodsSearch = finder.castView(view, R.id.edit_mymicroshop_mygoods_search, "field 'editMymicroshopMygoodsSearch'");
    view = finder.findRequiredView(source, R.id.btn_mymicroshop_mygoods_search, "field 'btnMymicroshopMygoodsSearch'");
    target.btnMymicroshopMygoodsSearch = finder.castView(view, R.id.btn_mymicroshop_mygoods_search, "field 'btnMymicroshopMygoodsSearch'");
    view = finder.findRequiredView(source, R.id.lv_mymicroshop_mygoods_list, "field 'lvMymicroshopMygoodsList'");
    target.lvMymicroshopMygoodsList = finder.castView(view, R.id.lv_mymicroshop_mygoods_list, "field 'lvMymicroshopMygoodsList'");
    view = finder.findRequiredView(source, R.id.swipe_mypro, "field 'swipe_mypro'");
    target.swipe_mypro = finder.castView(view, R.id.swipe_mypro, "field 'swipe_mypro'");
    // The field named with ll is bound to the rl_ ID and declared as a RelativeLayout in the
    // activity, so the cast here yields a RelativeLayout; the ID and the field type must change
    // together.
    view = finder.findRequiredView(source, R.id.rl_mymicroshop_mygoods_bottom, "field 'llMymicroshopMygoodsBottom'");
    target.llMymicroshopMygoodsBottom = finder.castView(view, R.id.rl_mymicroshop_mygoods_bottom, "field 'llMymicroshopMygoodsBottom'");
    view = finder.findRequiredView(source, R.id.tv_mymicroshop_mygoods_manager, "field 'tvMymicroshopMygoodsManager'");
    target.tvMymicroshopMygoodsManager = finder.castView(view, R.id.tv_mymicroshop_mygoods_manager, "field 'tvMymicroshopMygoodsManager'");
    view = finder.findRequiredView(source, R.id.tv_mymicroshop_mygoods_share, "field 'tvMymicroshopMygoodsShare'");
    target.tvMymicroshopMygoodsShare = finder.castView(view, R.id.tv_mymicroshop_mygoods_share, "field 'tvMymicroshopMygoodsShare'");
    view = finder.findRequiredView(source, R.id.rlbtn_mymicroshop_mygoods_checkall, "field 'rlbtnMymicroshopMygoodsCheckall'");
    target.rlbtnMymicroshopMygoodsCheckall = finder.castView(view, R.id.rlbtn_mymicroshop_mygoods_checkall, "field 'rlbtnMymicroshopMygoodsCheckall'");
    view = finder.findRequiredView(source, R.id.rlbtn_mymicroshop_mygoods_grounding, "field 'rlbtnMymicroshopMygoodsGrounding'");
    target.rlbtnMymicroshopMygoodsGrounding = finder.castView(view, R.id.rlbtn_mymicroshop_mygoods_grounding, "field 'rlbtnMymicroshopMygoodsGrounding'");
    view = finder.findRequiredView(source, R.id.rlbtn_mymicroshop_mygoods_undercarriage, "field 'rlbtnMymicroshopMygoodsUndercarriage'");
    target.rlbtnMymicroshopMygoodsUndercarriage = finder.castView(view, R.id.rlbtn_mymicroshop_mygoods_undercarriage, "field 'rlbtnMymicroshopMygoodsUndercarriage'");
    view = finder.findRequiredView(source, R.id.rlbtn_mymicroshop_mygoods_delete, "field 'rlbtnMymicroshopMygoodsDelete'");
    target.rlbtnMymicroshopMygoodsDelete = finder.castView(view, R.id.rlbtn_mymicroshop_mygoods_delete, "field 'rlbtnMymicroshopMygoodsDelete'");
    view = finder.findRequiredView(source, R.id.ll_mymicroshop_mygoods_check, "field 'llMymicroshopMygoodsCheck'");
    target.llMymicroshopMygoodsCheck = finder.castView(view, R.id.ll_mymicroshop_mygoods_check, "field 'llMymicroshopMygoodsCheck'");
    view = finder.findRequiredView(source, R.id.ll_mymicroshop_mygoods_normal, "field 'llMymicroshopMygoodsNormal'");
    target.llMymicroshopMygoodsNormal = finder.castView(view, R.id.ll_mymicroshop_mygoods_normal, "field 'llMymicroshopMygoodsNormal'");
    view = finder.findRequiredView(source, R.id.tv_mymicroshop_mygoods_title_right, "field 'tvMymicroshopMygoodsRTitle'");
    target.tvMymicroshopMygoodsRTitle = finder.castView(view, R.id.tv_mymicroshop_mygoods_title_right, "field 'tvMymicroshopMygoodsRTitle'");
    view = finder.findRequiredView(source, R.id.cbox_mymicroshop_mygoods_check, "field 'cBoxMymicroshopMygoodsCheck'");
    target.cBoxMymicroshopMygoodsCheck = finder.castView(view, R.id.cbox_mymicroshop_mygoods_check, "field 'cBoxMymicroshopMygoodsCheck'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.sv_myproduct_scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.sv_myproduct_scrollView, "field 'scrollView'");
  }

  /**
   * Nulls each bound field so the target no longer holds views after its layout is gone. This list
   * must mirror bind, one line per bound field, or a view reference stays behind.
   */
  @Override public void unbind(T target) {
    target.ivMymicroshopMygoodsBack = null;
    target.editMymicroshopMygoodsSearch = null;
    target.btnMymicroshopMygoodsSearch = null;
    target.lvMymicroshopMygoodsList = null;
    target.swipe_mypro = null;
    target.llMymicroshopMygoodsBottom = null;
    target.tvMymicroshopMygoodsManager = null;
    target.tvMymicroshopMygoodsShare = null;
    target.rlbtnMymicroshopMygoodsCheckall = null;
    target.rlbtnMymicroshopMygoodsGrounding = null;
    target.rlbtnMymicroshopMygoodsUndercarriage = null;
    target.rlbtnMymicroshopMygoodsDelete = null;
    target.llMymicroshopMygoodsCheck = null;
    target.llMymicroshopMygoodsNormal = null;
    target.tvMymicroshopMygoodsRTitle = null;
    target.cBoxMymicroshopMygoodsCheck = null;
    target.tvEmpty = null;
    target.scrollView = null;
  }
}
