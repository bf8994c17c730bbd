/*
 * Finds each of the profile screen's eight views by resource id in the given source and stores it
 * in the activity's matching field, then clears those same fields on unbind. The activity's fields
 * are set only once bind has run and are back to null after unbind. Each lookup passes a quoted
 * field name along with the id, so a failed lookup can report which field it was for.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class ChangePeoInfoAty$$ViewBinder<T extends ChangePeoInfoAty> implements ButterKnife.ViewBinder<T> {
  /**
   * One View local is reused for every lookup: each view is found first, then cast to the type of
   * its target field. The layout's view class must therefore fit the field, e.g. the address id is
   * stored as a TextView even though its id names an edit box.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_change_data_back, "field 'ivUserChangeDataBack'");
    target.ivUserChangeDataBack = finder.castView(view, R.id.iv_user_change_data_back, "field 'ivUserChangeDataBack'");
    view = finder.findRequiredView(source, R.id.tv_user_change_data_title, "field 'tvUserChangeDataTitle'");
    target.tvUserChangeDataTitle = finder.castView(view, R.id.tv_user_change_data_title, "field 'tvUserChangeDataTitle'");
    view = finder.findRequiredView(source, R.id.tv_user_change_data_ok, "field 'tvUserChangeDataOk'");
    target.tvUserChangeDataOk = finder.castView(view, R.id.tv_user_change_data_ok, "field 'tvUserChangeDataOk'");
    view = finder.findRequiredView(source, R.id.toolbar_user_change_data, "field 'toolbarUserChangeData'");
    target.toolbarUserChangeData = finder.castView(view, R.id.toolbar_user_change_data, "field 'toolbarUserChangeData'");
    view = finder.findRequiredView(source, R.id.edit_user_change_data_name, "field 'editUserChangeDataName'");
    target.editUserChangeDataName = finder.castView(view, R.id.edit_user_change_data_name, "field 'editUserChangeDataName'");
    view = finder.findRequiredView(source, R.id.edit_user_change_data_vcard, "field 'editUserChangeDataVcard'");
    target.editUserChangeDataVcard = finder.castView(view, R.id.edit_user_change_data_vcard, "field 'editUserChangeDataVcard'");
    view = finder.findRequiredView(source, R.id.edit_user_change_data_address, "field 'tvUserChangeDataAddress'");
    target.tvUserChangeDataAddress = finder.castView(view, R.id.edit_user_change_data_address, "field 'tvUserChangeDataAddress'");
    view = finder.findRequiredView(source, R.id.edit_user_change_data_email, "field 'editUserChangeDataEmail'");
    target.editUserChangeDataEmail = finder.castView(view, R.id.edit_user_change_data_email, "field 'editUserChangeDataEmail'");
  }

  /**
   * Sets all eight fields to null in the order bind filled them, so the activity keeps no views
   * after this; any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivUserChangeDataBack = null;
    target.tvUserChangeDataTitle = null;
    target.tvUserChangeDataOk = null;
    target.toolbarUserChangeData = null;
    target.editUserChangeDataName = null;
    target.editUserChangeDataVcard = null;
    target.tvUserChangeDataAddress = null;
    target.editUserChangeDataEmail = null;
  }
}
