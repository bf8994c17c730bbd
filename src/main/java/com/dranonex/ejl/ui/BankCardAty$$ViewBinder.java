/*
 * Looks up each of the seven views BankCardAty needs in a source by resource id, casts it to the
 * field's declared type and stores it on the target. unbind later clears the same seven fields, so
 * the activity no longer holds those views.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class BankCardAty$$ViewBinder<T extends BankCardAty> implements ButterKnife.ViewBinder<T> {

  /**
   * Each field takes two Finder calls. findRequiredView fails with the quoted field description
   * when the id is absent from the source, and castView converts the view to the field's type. A
   * missing id or a mismatched widget type therefore stops binding at that field, and the fields
   * after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_bank_card_back, "field 'ivUserBankCardBack'");
    target.ivUserBankCardBack = finder.castView(view, R.id.iv_user_bank_card_back, "field 'ivUserBankCardBack'");
    view = finder.findRequiredView(source, R.id.tv_user_bank_card_ok, "field 'tvUserBankCardOk'");
    target.tvUserBankCardOk = finder.castView(view, R.id.tv_user_bank_card_ok, "field 'tvUserBankCardOk'");
    view = finder.findRequiredView(source, R.id.edit_user_bank_card_num, "field 'editUserBankCardNum'");
    target.editUserBankCardNum = finder.castView(view, R.id.edit_user_bank_card_num, "field 'editUserBankCardNum'");
    view = finder.findRequiredView(source, R.id.edit_user_bank_card_name, "field 'editUserBankCardName'");
    target.editUserBankCardName = finder.castView(view, R.id.edit_user_bank_card_name, "field 'editUserBankCardName'");
    view = finder.findRequiredView(source, R.id.tv_user_bank_card_bank, "field 'tvUserBankCardBank'");
    target.tvUserBankCardBank = finder.castView(view, R.id.tv_user_bank_card_bank, "field 'tvUserBankCardBank'");
    view = finder.findRequiredView(source, R.id.tv_user_bank_card_branch_area, "field 'tvUserBankCardBranchArea'");
    target.tvUserBankCardBranchArea = finder.castView(view, R.id.tv_user_bank_card_branch_area, "field 'tvUserBankCardBranchArea'");
    view = finder.findRequiredView(source, R.id.edit_user_bank_card_branch_name, "field 'editUserBankCardBranchName'");
    target.editUserBankCardBranchName = finder.castView(view, R.id.edit_user_bank_card_branch_name, "field 'editUserBankCardBranchName'");
  }

  /**
   * Nulls the fields in the same order bind set them; it touches only the target's fields, never
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivUserBankCardBack = null;
    target.tvUserBankCardOk = null;
    target.editUserBankCardNum = null;
    target.editUserBankCardName = null;
    target.tvUserBankCardBank = null;
    target.tvUserBankCardBranchArea = null;
    target.editUserBankCardBranchName = null;
  }
}
