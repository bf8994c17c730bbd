/*
 * Fills UserInfoAty's nine view fields from its layout and clears them again. bind finds each
 * required view by resource id in source, casts it to the field's type and assigns it to target.
 * The quoted field name is passed along so that a failed lookup or cast names the field. unbind
 * sets the same fields to null.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class UserInfoAty$$ViewBinder<T extends UserInfoAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is independent, and the shared local view is only reused from one step to the
   * next. All nine ids must exist in the layout, because every lookup here is a required one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_info_back_blue, "field 'iv_user_info_back_blue'");
    target.iv_user_info_back_blue = finder.castView(view, R.id.iv_user_info_back_blue, "field 'iv_user_info_back_blue'");
    view = finder.findRequiredView(source, R.id.iv_goto_photo, "field 'iv_goto_photo'");
    target.iv_goto_photo = finder.castView(view, R.id.iv_goto_photo, "field 'iv_goto_photo'");
    view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'iv_touxiang'");
    target.iv_touxiang = finder.castView(view, R.id.iv_touxiang, "field 'iv_touxiang'");
    view = finder.findRequiredView(source, R.id.tv_tuichu, "field 'tv_tuichu'");
    target.tv_tuichu = finder.castView(view, R.id.tv_tuichu, "field 'tv_tuichu'");
    view = finder.findRequiredView(source, R.id.tv_user_info_phone, "field 'tv_user_info_phone'");
    target.tv_user_info_phone = finder.castView(view, R.id.tv_user_info_phone, "field 'tv_user_info_phone'");
    view = finder.findRequiredView(source, R.id.tv_user_info_name, "field 'tv_user_info_name'");
    target.tv_user_info_name = finder.castView(view, R.id.tv_user_info_name, "field 'tv_user_info_name'");
    view = finder.findRequiredView(source, R.id.tv_user_info_idcard, "field 'tv_user_info_idcard'");
    target.tv_user_info_idcard = finder.castView(view, R.id.tv_user_info_idcard, "field 'tv_user_info_idcard'");
    view = finder.findRequiredView(source, R.id.tv_user_info_bankname, "field 'tv_user_info_bankname'");
    target.tv_user_info_bankname = finder.castView(view, R.id.tv_user_info_bankname, "field 'tv_user_info_bankname'");
    view = finder.findRequiredView(source, R.id.tv_user_info_banknub, "field 'tv_user_info_banknub'");
    target.tv_user_info_banknub = finder.castView(view, R.id.tv_user_info_banknub, "field 'tv_user_info_banknub'");
  }

  /**
   * After this the activity must not touch these fields until bind runs again, or it reads null.
   */
  @Override public void unbind(T target) {
    target.iv_user_info_back_blue = null;
    target.iv_goto_photo = null;
    target.iv_touxiang = null;
    target.tv_tuichu = null;
    target.tv_user_info_phone = null;
    target.tv_user_info_name = null;
    target.tv_user_info_idcard = null;
    target.tv_user_info_bankname = null;
    target.tv_user_info_banknub = null;
  }
}
