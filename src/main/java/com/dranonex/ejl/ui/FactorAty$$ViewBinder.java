/*
 * Connects FactorAty's view fields to the views in its layout: bind looks up each id under source
 * through the finder and stores the cast view in the matching field of target, and unbind sets the
 * same six fields back to null. bind must run before the activity uses any of those fields, and
 * after unbind they must not be read again.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class FactorAty$$ViewBinder<T extends FactorAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of handing back null, and the quoted text
    // names the field in that failure; castView then converts the View to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.iv_factor_back, "field 'iv_factor_back'");
    target.iv_factor_back = finder.castView(view, R.id.iv_factor_back, "field 'iv_factor_back'");
    view = finder.findRequiredView(source, R.id.tv_factor_card_bank, "field 'tv_factor_card_bank'");
    target.tv_factor_card_bank = finder.castView(view, R.id.tv_factor_card_bank, "field 'tv_factor_card_bank'");
    view = finder.findRequiredView(source, R.id.edit_factor_copn_phone, "field 'edit_factor_copn_phone'");
    target.edit_factor_copn_phone = finder.castView(view, R.id.edit_factor_copn_phone, "field 'edit_factor_copn_phone'");
    view = finder.findRequiredView(source, R.id.edit_factor_copn_name, "field 'edit_factor_copn_name'");
    target.edit_factor_copn_name = finder.castView(view, R.id.edit_factor_copn_name, "field 'edit_factor_copn_name'");
    view = finder.findRequiredView(source, R.id.edit_factor_copn_qiye_name, "field 'edit_factor_copn_qiye_name'");
    target.edit_factor_copn_qiye_name = finder.castView(view, R.id.edit_factor_copn_qiye_name, "field 'edit_factor_copn_qiye_name'");
    view = finder.findRequiredView(source, R.id.bt_factor_copn_tijiao, "field 'bt_factor_copn_tijiao'");
    target.bt_factor_copn_tijiao = finder.castView(view, R.id.bt_factor_copn_tijiao, "field 'bt_factor_copn_tijiao'");
  }

  @Override public void unbind(T target) {
    target.iv_factor_back = null;
    target.tv_factor_card_bank = null;
    target.edit_factor_copn_phone = null;
    target.edit_factor_copn_name = null;
    target.edit_factor_copn_qiye_name = null;
    target.bt_factor_copn_tijiao = null;
  }
}
