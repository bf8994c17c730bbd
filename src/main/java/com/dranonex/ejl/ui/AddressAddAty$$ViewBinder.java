/*
 * Looks up each view that AddressAddAty binds by resource id in the given source and stores it,
 * cast to the field's declared type, in the matching field of the target. unbind sets those same
 * eleven fields back to null. bind must run before the activity touches any of these fields. Every
 * view is fetched as required, so a layout that lacks one of these ids fails at lookup rather than
 * leaving a null field.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class AddressAddAty$$ViewBinder<T extends AddressAddAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id and then casts it to the field type. The quoted
   * field names are passed along for the messages Finder reports when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_add_new_back, "field 'ivUserAddNewBack'");
    target.ivUserAddNewBack = finder.castView(view, R.id.iv_user_add_new_back, "field 'ivUserAddNewBack'");
    view = finder.findRequiredView(source, R.id.tv_user_add_new_title, "field 'tvUserAddNewTitle'");
    target.tvUserAddNewTitle = finder.castView(view, R.id.tv_user_add_new_title, "field 'tvUserAddNewTitle'");
    view = finder.findRequiredView(source, R.id.tv_user_add_new_ok, "field 'tvUserAddNewOk'");
    target.tvUserAddNewOk = finder.castView(view, R.id.tv_user_add_new_ok, "field 'tvUserAddNewOk'");
    view = finder.findRequiredView(source, R.id.edit_user_add_new_name, "field 'editUserAddNewName'");
    target.editUserAddNewName = finder.castView(view, R.id.edit_user_add_new_name, "field 'editUserAddNewName'");
    view = finder.findRequiredView(source, R.id.edit_user_add_new_phone, "field 'editUserAddNewPhone'");
    target.editUserAddNewPhone = finder.castView(view, R.id.edit_user_add_new_phone, "field 'editUserAddNewPhone'");
    view = finder.findRequiredView(source, R.id.edit_user_add_new_address, "field 'editUserAddNewAddress'");
    target.editUserAddNewAddress = finder.castView(view, R.id.edit_user_add_new_address, "field 'editUserAddNewAddress'");
    view = finder.findRequiredView(source, R.id.edit_user_add_new_row, "field 'editUserAddNewRow'");
    target.editUserAddNewRow = finder.castView(view, R.id.edit_user_add_new_row, "field 'editUserAddNewRow'");
    // The checkbox and the three LinearLayout rows that follow are the views AddressAddAty reads
    // for the default flag or hides in shop mode.
    view = finder.findRequiredView(source, R.id.cbox_user_add_new_setdefault, "field 'cboxUserAddNew'");
    target.cboxUserAddNew = finder.castView(view, R.id.cbox_user_add_new_setdefault, "field 'cboxUserAddNew'");
    view = finder.findRequiredView(source, R.id.ll_user_add_new_checkview, "field 'llUserAddCheckView'");
    target.llUserAddCheckView = finder.castView(view, R.id.ll_user_add_new_checkview, "field 'llUserAddCheckView'");
    view = finder.findRequiredView(source, R.id.ll_name, "field 'llUserAddName'");
    target.llUserAddName = finder.castView(view, R.id.ll_name, "field 'llUserAddName'");
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'llUserAddPhone'");
    target.llUserAddPhone = finder.castView(view, R.id.ll_phone, "field 'llUserAddPhone'");
  }

  /**
   * Drops each view reference so the target holds no views once its layout is gone; these fields
   * must not be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.ivUserAddNewBack = null;
    target.tvUserAddNewTitle = null;
    target.tvUserAddNewOk = null;
    target.editUserAddNewName = null;
    target.editUserAddNewPhone = null;
    target.editUserAddNewAddress = null;
    target.editUserAddNewRow = null;
    target.cboxUserAddNew = null;
    target.llUserAddCheckView = null;
    target.llUserAddName = null;
    target.llUserAddPhone = null;
  }
}
