/*
 * Connects ChangeDataAty's four view fields to its layout: bind looks up each view by resource id
 * in the source, casts it to the field's type and stores it on the target, and unbind sets the
 * same four fields back to null.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SimpleSettingBar;

public class ChangeDataAty$$ViewBinder<T extends ChangeDataAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain every one of these views.
    view = finder.findRequiredView(source, R.id.iv_user_change_back, "field 'ivUserChangeBack'");
    target.ivUserChangeBack = finder.castView(view, R.id.iv_user_change_back, "field 'ivUserChangeBack'");
    view = finder.findRequiredView(source, R.id.ss_user_change_grzl, "field 'ssUserChangeGrzl'");
    target.ssUserChangeGrzl = finder.castView(view, R.id.ss_user_change_grzl, "field 'ssUserChangeGrzl'");
    view = finder.findRequiredView(source, R.id.ss_user_change_yhktj, "field 'ssUserChangeYhktj'");
    target.ssUserChangeYhktj = finder.castView(view, R.id.ss_user_change_yhktj, "field 'ssUserChangeYhktj'");
    view = finder.findRequiredView(source, R.id.ss_user_change_zp, "field 'ssUserChangeZp'");
    target.ssUserChangeZp = finder.castView(view, R.id.ss_user_change_zp, "field 'ssUserChangeZp'");
  }

  @Override public void unbind(T target) {
    target.ivUserChangeBack = null;
    target.ssUserChangeGrzl = null;
    target.ssUserChangeYhktj = null;
    target.ssUserChangeZp = null;
  }
}
