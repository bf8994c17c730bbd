/*
 * Connects ChangePSWAty's eight view fields to its layout: bind finds each view by resource id in
 * the source, casts it to the declared field type and assigns it, and unbind nulls the same eight
 * fields. Each lookup is required, so a layout without one of these ids fails binding with that
 * field's quoted description instead of leaving a null field.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.EditTextWithDel;
import com.flyco.roundview.RoundTextView;

public class ChangePSWAty$$ViewBinder<T extends ChangePSWAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_change_psw_back, "field 'ivUserChangePswBack'");
    target.ivUserChangePswBack = finder.castView(view, R.id.iv_user_change_psw_back, "field 'ivUserChangePswBack'");
    // The title view is bound so initViews3 can replace its text when the screen opens for a
    // password change.
    view = finder.findRequiredView(source, R.id.tv_user_change_psw_title, "field 'tvUserChangePswTitle'");
    target.tvUserChangePswTitle = finder.castView(view, R.id.tv_user_change_psw_title, "field 'tvUserChangePswTitle'");
    // The phone, the two password fields and the captcha box are read as plain text by
    // ChangePSWAty when it validates and submits the form.
    view = finder.findRequiredView(source, R.id.edit_user_change_psw_userphone, "field 'editUserChangePswUserphone'");
    target.editUserChangePswUserphone = finder.castView(view, R.id.edit_user_change_psw_userphone, "field 'editUserChangePswUserphone'");
    view = finder.findRequiredView(source, R.id.edit_user_change_psw_password, "field 'editUserChangePswPassword'");
    target.editUserChangePswPassword = finder.castView(view, R.id.edit_user_change_psw_password, "field 'editUserChangePswPassword'");
    view = finder.findRequiredView(source, R.id.edit_user_change_psw_password2, "field 'editUserChangePswPassword2'");
    target.editUserChangePswPassword2 = finder.castView(view, R.id.edit_user_change_psw_password2, "field 'editUserChangePswPassword2'");
    view = finder.findRequiredView(source, R.id.edit_user_change_psw_vercode, "field 'editUserChangePswVercode'");
    target.editUserChangePswVercode = finder.castView(view, R.id.edit_user_change_psw_vercode, "field 'editUserChangePswVercode'");
    // The get-code button also serves as the countdown display while a resend is blocked.
    view = finder.findRequiredView(source, R.id.tv_user_change_psw_get_vcode, "field 'tvUserChangePswGetVcode'");
    target.tvUserChangePswGetVcode = finder.castView(view, R.id.tv_user_change_psw_get_vcode, "field 'tvUserChangePswGetVcode'");
    view = finder.findRequiredView(source, R.id.btn_user_change_psw_ok, "field 'btnUserChangePswOk'");
    target.btnUserChangePswOk = finder.castView(view, R.id.btn_user_change_psw_ok, "field 'btnUserChangePswOk'");
  }

  /**
   * Called when the target is unbound; clearing the references keeps the target from holding these
   * views after that point.
   */
  @Override public void unbind(T target) {
    target.ivUserChangePswBack = null;
    target.tvUserChangePswTitle = null;
    target.editUserChangePswUserphone = null;
    target.editUserChangePswPassword = null;
    target.editUserChangePswPassword2 = null;
    target.editUserChangePswVercode = null;
    target.tvUserChangePswGetVcode = null;
    target.btnUserChangePswOk = null;
  }
}
