/*
 * Connects the six views of the phone-change screen to ChangePhoneAty fields. bind finds each view
 * by id in source and casts it to the field's type: TextView, EditText, ImageView or Button.
 * unbind sets all six fields back to null.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class ChangePhoneAty$$ViewBinder<T extends ChangePhoneAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_raw_phone, "field 'tv_raw_phone'");
    target.tv_raw_phone = finder.castView(view, R.id.tv_raw_phone, "field 'tv_raw_phone'");
    // The label repeats the field name exactly as spelled and appears only in the error raised
    // when the id is missing or the type does not match.
    view = finder.findRequiredView(source, R.id.edit_werification_code, "field 'edit_werification_code'");
    target.edit_werification_code = finder.castView(view, R.id.edit_werification_code, "field 'edit_werification_code'");
    view = finder.findRequiredView(source, R.id.edit_new_phone, "field 'edit_new_phone'");
    target.edit_new_phone = finder.castView(view, R.id.edit_new_phone, "field 'edit_new_phone'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code'");
    target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
    view = finder.findRequiredView(source, R.id.iv_change_phone_list_back, "field 'iv_change_phone_list_back'");
    target.iv_change_phone_list_back = finder.castView(view, R.id.iv_change_phone_list_back, "field 'iv_change_phone_list_back'");
    view = finder.findRequiredView(source, R.id.bt_save_phone, "field 'bt_save_phone'");
    // bt_save_phone is cast to Button, so the layout view with this id must be a Button or a
    // subclass of it.
    target.bt_save_phone = finder.castView(view, R.id.bt_save_phone, "field 'bt_save_phone'");
  }

  @Override
  public void unbind(T target) {
    // After this runs, ChangePhoneAty can no longer reach its text fields or buttons.
    target.tv_raw_phone = null;
    target.edit_werification_code = null;
    target.edit_new_phone = null;
    target.tv_get_code = null;
    target.iv_change_phone_list_back = null;
    target.bt_save_phone = null;
  }
}
