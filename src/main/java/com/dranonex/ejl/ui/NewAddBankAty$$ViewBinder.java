/*
 * Connects NewAddBankAty's seven view fields to views in the inflated layout by id, and nulls them
 * on unbind. These are the back image, the bank and branch text views, the card number field, the
 * default-card checkbox and the submit button. The activity's click handlers read these fields, so
 * bind has to finish before any listener is attached. A missing id or a view of the wrong type
 * stops bind with an error naming the field in the description string.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class NewAddBankAty$$ViewBinder<T extends com.dranonex.ejl.ui.NewAddBankAty> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_add_bank_card_back, "field 'iv_add_bank_card_back'");
    target.iv_add_bank_card_back = finder.castView(view, R.id.iv_add_bank_card_back, "field 'iv_add_bank_card_back'");
    view = finder.findRequiredView(source, R.id.tv_add_bank_card_bank_jiesuan, "field 'tv_add_bank_card_bank_jiesuan'");
    target.tv_add_bank_card_bank_jiesuan = finder.castView(view, R.id.tv_add_bank_card_bank_jiesuan, "field 'tv_add_bank_card_bank_jiesuan'");
    // The card number view is cast to the field's declared TextView type, so any EditText in the
    // layout passes because it extends TextView.
    view = finder.findRequiredView(source, R.id.edit_add_bank_card_num, "field 'edit_add_bank_card_num'");
    target.edit_add_bank_card_num = finder.castView(view, R.id.edit_add_bank_card_num, "field 'edit_add_bank_card_num'");
    view = finder.findRequiredView(source, R.id.tv_add_bank_card_branch_area, "field 'tv_add_bank_card_branch_area'");
    target.tv_add_bank_card_branch_area = finder.castView(view, R.id.tv_add_bank_card_branch_area, "field 'tv_add_bank_card_branch_area'");
    view = finder.findRequiredView(source, R.id.tv_add_bank_card_branch_name, "field 'tv_add_bank_card_branch_name'");
    target.tv_add_bank_card_branch_name = finder.castView(view, R.id.tv_add_bank_card_branch_name, "field 'tv_add_bank_card_branch_name'");
    // The id and the field name differ here; the description string carries the field name, which
    // is what an error would report.
    view = finder.findRequiredView(source, R.id.cbox_user_add_new_bankdefault, "field 'cboxUserAddNewDefault'");
    target.cboxUserAddNewDefault = finder.castView(view, R.id.cbox_user_add_new_bankdefault, "field 'cboxUserAddNewDefault'");
    view = finder.findRequiredView(source, R.id.bt_tijiao, "field 'bt_tijiao'");
    target.bt_tijiao = finder.castView(view, R.id.bt_tijiao, "field 'bt_tijiao'");
  }

  /**
   * Nulling the fields after unbinding keeps the activity from holding views of a torn-down
   * layout.
   */
  @Override public void unbind(T target) {
    target.iv_add_bank_card_back = null;
    target.tv_add_bank_card_bank_jiesuan = null;
    target.edit_add_bank_card_num = null;
    target.tv_add_bank_card_branch_area = null;
    target.tv_add_bank_card_branch_name = null;
    target.cboxUserAddNewDefault = null;
    target.bt_tijiao = null;
  }
}
