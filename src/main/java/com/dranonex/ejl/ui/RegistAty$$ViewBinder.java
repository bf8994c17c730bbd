/*
 * Wires nine views of the registration layout into RegistAty's fields. These are the back icon,
 * five EditTexts, the captcha button, the agreement link and the submit button. bind resolves each
 * id with findRequiredView and then castView. A missing id or a view of the wrong type therefore
 * fails at bind time, with the quoted field name in the message, instead of showing up later as a
 * null. unbind clears the same nine fields in the same order, so the activity no longer references
 * the view tree once it is unbound.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.flyco.roundview.RoundTextView;

public class RegistAty$$ViewBinder<T extends com.dranonex.ejl.ui.RegistAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_regist_back, "field 'ivUserRegistBack'");
    target.ivUserRegistBack = finder.castView(view, R.id.iv_user_regist_back, "field 'ivUserRegistBack'");
    view = finder.findRequiredView(source, R.id.edit_user_regist_userphone, "field 'editUserRegistUserphone'");
    target.editUserRegistUserphone = finder.castView(view, R.id.edit_user_regist_userphone, "field 'editUserRegistUserphone'");
    view = finder.findRequiredView(source, R.id.edit_user_regist_password, "field 'editUserRegistPassword'");
    target.editUserRegistPassword = finder.castView(view, R.id.edit_user_regist_password, "field 'editUserRegistPassword'");
    view = finder.findRequiredView(source, R.id.edit_user_regist_password2, "field 'editUserRegistPassword2'");
    target.editUserRegistPassword2 = finder.castView(view, R.id.edit_user_regist_password2, "field 'editUserRegistPassword2'");
    view = finder.findRequiredView(source, R.id.edit_user_regist_groompep, "field 'editUserRegistGroompep'");
    target.editUserRegistGroompep = finder.castView(view, R.id.edit_user_regist_groompep, "field 'editUserRegistGroompep'");
    view = finder.findRequiredView(source, R.id.edit_user_regist_vercode, "field 'editUserRegistVercode'");
    target.editUserRegistVercode = finder.castView(view, R.id.edit_user_regist_vercode, "field 'editUserRegistVercode'");
    // The captcha and submit fields are RoundTextViews; castView returns whatever type the target
    // field declares.
    view = finder.findRequiredView(source, R.id.tv_user_regist_get_vcode, "field 'tvUserRegistGetVcode'");
    target.tvUserRegistGetVcode = finder.castView(view, R.id.tv_user_regist_get_vcode, "field 'tvUserRegistGetVcode'");
    view = finder.findRequiredView(source, R.id.tv_user_regist_argument, "field 'tvUserRegistArgument'");
    target.tvUserRegistArgument = finder.castView(view, R.id.tv_user_regist_argument, "field 'tvUserRegistArgument'");
    view = finder.findRequiredView(source, R.id.btn_user_regist_ok, "field 'btnUserRegistOk'");
    target.btnUserRegistOk = finder.castView(view, R.id.btn_user_regist_ok, "field 'btnUserRegistOk'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind must be nulled here, or the activity keeps a reference to its views
    // after unbinding.
    target.ivUserRegistBack = null;
    target.editUserRegistUserphone = null;
    target.editUserRegistPassword = null;
    target.editUserRegistPassword2 = null;
    target.editUserRegistGroompep = null;
    target.editUserRegistVercode = null;
    target.tvUserRegistGetVcode = null;
    target.tvUserRegistArgument = null;
    target.btnUserRegistOk = null;
  }
}
