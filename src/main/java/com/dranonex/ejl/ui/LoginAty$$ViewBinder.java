/*
 * Wires LoginAty's six view fields to views in its inflated layout and clears them again. bind
 * looks up each id as a required view through ButterKnife's Finder, then casts it to the field's
 * declared type. unbind sets the same six fields back to null. The ids and field names here must
 * stay in step with the @Bind annotations on LoginAty.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.flyco.roundview.RoundTextView;

public class LoginAty$$ViewBinder<T extends LoginAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the label ButterKnife reports if this id is missing from the
    // layout, so a missing view stops binding at that field.
    view = finder.findRequiredView(source, R.id.iv_user_login_back, "field 'ivUserLoginBack'");
    target.ivUserLoginBack = finder.castView(view, R.id.iv_user_login_back, "field 'ivUserLoginBack'");
    view = finder.findRequiredView(source, R.id.edit_user_login_userphone, "field 'editUserLoginUserphone'");
    target.editUserLoginUserphone = finder.castView(view, R.id.edit_user_login_userphone, "field 'editUserLoginUserphone'");
    view = finder.findRequiredView(source, R.id.edit_user_login_password, "field 'editUserLoginPassword'");
    target.editUserLoginPassword = finder.castView(view, R.id.edit_user_login_password, "field 'editUserLoginPassword'");
    view = finder.findRequiredView(source, R.id.btn_user_login_ok, "field 'btnUserLoginOk'");
    target.btnUserLoginOk = finder.castView(view, R.id.btn_user_login_ok, "field 'btnUserLoginOk'");
    view = finder.findRequiredView(source, R.id.tv_user_login_forget_pass, "field 'tvUserLoginForgetPass'");
    target.tvUserLoginForgetPass = finder.castView(view, R.id.tv_user_login_forget_pass, "field 'tvUserLoginForgetPass'");
    view = finder.findRequiredView(source, R.id.tv_user_login_regist, "field 'tvUserLoginRegist'");
    target.tvUserLoginRegist = finder.castView(view, R.id.tv_user_login_regist, "field 'tvUserLoginRegist'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views; any later use of these
   * fields dereferences null.
   */
  @Override public void unbind(T target) {
    target.ivUserLoginBack = null;
    target.editUserLoginUserphone = null;
    target.editUserLoginPassword = null;
    target.btnUserLoginOk = null;
    target.tvUserLoginForgetPass = null;
    target.tvUserLoginRegist = null;
  }
}
