/*
 * Wires the nine view fields of ApplyJsAty to views in its layout and clears them again. bind
 * looks up each ID in source through the ButterKnife Finder, casts the found view to the field's
 * declared type and stores it on the target. unbind sets the same fields back to null. These
 * direct assignments compile only because the target's fields are non-private and in this package.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class ApplyJsAty$$ViewBinder<T extends ApplyJsAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which throws when the ID is absent and names the
   * quoted field in its message. So a layout that lacks any of these views fails here, not at a
   * later use. castView gets the ID again for its own error message if the cast fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_myincome_applay_js_back, "field 'ivMyincomeApplayJsBack'");
    target.ivMyincomeApplayJsBack = finder.castView(view, R.id.iv_myincome_applay_js_back, "field 'ivMyincomeApplayJsBack'");
    view = finder.findRequiredView(source, R.id.tv_myincome_apply_bank, "field 'tvMyincomeApplyBank'");
    target.tvMyincomeApplyBank = finder.castView(view, R.id.tv_myincome_apply_bank, "field 'tvMyincomeApplyBank'");
    view = finder.findRequiredView(source, R.id.tv_myincome_apply_card, "field 'tvMyincomeApplyCard'");
    target.tvMyincomeApplyCard = finder.castView(view, R.id.tv_myincome_apply_card, "field 'tvMyincomeApplyCard'");
    view = finder.findRequiredView(source, R.id.tv_myincome_apply_total, "field 'tvMyincomeApplyTotal'");
    target.tvMyincomeApplyTotal = finder.castView(view, R.id.tv_myincome_apply_total, "field 'tvMyincomeApplyTotal'");
    view = finder.findRequiredView(source, R.id.edit_myincome_apply_js, "field 'editMyincomeApplyJs'");
    target.editMyincomeApplyJs = finder.castView(view, R.id.edit_myincome_apply_js, "field 'editMyincomeApplyJs'");
    view = finder.findRequiredView(source, R.id.tv_myincome_apply_cost, "field 'tvMyincomeApplyCost'");
    target.tvMyincomeApplyCost = finder.castView(view, R.id.tv_myincome_apply_cost, "field 'tvMyincomeApplyCost'");
    view = finder.findRequiredView(source, R.id.tv_myincome_apply_cost_num, "field 'tvMyincomeApplyCostNum'");
    target.tvMyincomeApplyCostNum = finder.castView(view, R.id.tv_myincome_apply_cost_num, "field 'tvMyincomeApplyCostNum'");
    view = finder.findRequiredView(source, R.id.tv_myincome_apply_type, "field 'tvMyincomeApplyType'");
    target.tvMyincomeApplyType = finder.castView(view, R.id.tv_myincome_apply_type, "field 'tvMyincomeApplyType'");
    view = finder.findRequiredView(source, R.id.btn_myincome_apply_ok, "field 'btnMyincomeApplyOk'");
    target.btnMyincomeApplyOk = finder.castView(view, R.id.btn_myincome_apply_ok, "field 'btnMyincomeApplyOk'");
  }

  /**
   * Nulls every field that bind assigned, so the activity stops referring to the layout's views;
   * using them again needs another bind.
   */
  @Override public void unbind(T target) {
    target.ivMyincomeApplayJsBack = null;
    target.tvMyincomeApplyBank = null;
    target.tvMyincomeApplyCard = null;
    target.tvMyincomeApplyTotal = null;
    target.editMyincomeApplyJs = null;
    target.tvMyincomeApplyCost = null;
    target.tvMyincomeApplyCostNum = null;
    target.tvMyincomeApplyType = null;
    target.btnMyincomeApplyOk = null;
  }
}
