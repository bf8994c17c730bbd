/*
 * Binds the four views of AddressListAty by resource id into the target's fields: back button, add
 * action, address list and empty-state text. unbind sets the same four fields back to null.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class AddressListAty$$ViewBinder<T extends AddressListAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_list_new_back, "field 'ivUserListNewBack'");
    target.ivUserListNewBack = finder.castView(view, R.id.iv_user_list_new_back, "field 'ivUserListNewBack'");
    view = finder.findRequiredView(source, R.id.tv_user_list_new_add, "field 'tvUserListNewAdd'");
    target.tvUserListNewAdd = finder.castView(view, R.id.tv_user_list_new_add, "field 'tvUserListNewAdd'");
    view = finder.findRequiredView(source, R.id.lv_user_list_new, "field 'lvUserListNew'");
    target.lvUserListNew = finder.castView(view, R.id.lv_user_list_new, "field 'lvUserListNew'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
  }

  /**
   * Clears every field that bind set, so no view outlives the hierarchy it came from.
   */
  @Override public void unbind(T target) {
    target.ivUserListNewBack = null;
    target.tvUserListNewAdd = null;
    target.lvUserListNew = null;
    target.tvEmpty = null;
  }
}
