/*
 * Binds the user center fragment's views. ButterKnife calls bind with a finder and a source view
 * or activity. For each view id, bind finds the view in that source, casts it to the type of the
 * matching field, and assigns it to the target fragment. unbind clears the same fields so the
 * fragment stops holding the views. The ids, field names and view types must match the fragment's
 * @Bind declarations and its layout.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SimpleSettingBar;

public class UserCenterFrag$$ViewBinder<T extends UserCenterFrag> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one id and then casts it. findRequiredView throws if the id is
   * absent from source, and the quoted description names the field in that error. A layout missing
   * any of these fifteen ids therefore fails the whole bind, not just one field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_center_back, "field 'ivUserCenterBack'");
    target.ivUserCenterBack = finder.castView(view, R.id.iv_user_center_back, "field 'ivUserCenterBack'");
    view = finder.findRequiredView(source, R.id.iv_user_center_more, "field 'ivUserCenterMore'");
    target.ivUserCenterMore = finder.castView(view, R.id.iv_user_center_more, "field 'ivUserCenterMore'");
    // castView casts to the declared field type, so this view must be an ImageView. Each
    // SimpleSettingBar id below must likewise inflate as that widget.
    view = finder.findRequiredView(source, R.id.civ_user_center_userpic, "field 'civUserCenterUserpic'");
    target.civUserCenterUserpic = finder.castView(view, R.id.civ_user_center_userpic, "field 'civUserCenterUserpic'");
    view = finder.findRequiredView(source, R.id.tv_user_center_username, "field 'tvUserCenterUsername'");
    target.tvUserCenterUsername = finder.castView(view, R.id.tv_user_center_username, "field 'tvUserCenterUsername'");
    view = finder.findRequiredView(source, R.id.tv_user_center_usertype, "field 'tvUserCenterUsertype'");
    target.tvUserCenterUsertype = finder.castView(view, R.id.tv_user_center_usertype, "field 'tvUserCenterUsertype'");
    view = finder.findRequiredView(source, R.id.tv_user_center_userstate, "field 'tvUserCenterUserstate'");
    target.tvUserCenterUserstate = finder.castView(view, R.id.tv_user_center_userstate, "field 'tvUserCenterUserstate'");
    view = finder.findRequiredView(source, R.id.ll_user_center_landinfo, "field 'llUserCenterLandinfo'");
    target.llUserCenterLandinfo = finder.castView(view, R.id.ll_user_center_landinfo, "field 'llUserCenterLandinfo'");
    // The four-letter suffixes match the fragment's field names exactly, since each assignment
    // writes directly to a package-visible field.
    view = finder.findRequiredView(source, R.id.ss_user_center_xxgg, "field 'ssUserCenterXxgg'");
    target.ssUserCenterXxgg = finder.castView(view, R.id.ss_user_center_xxgg, "field 'ssUserCenterXxgg'");
    view = finder.findRequiredView(source, R.id.ss_user_center_wddd, "field 'ssUserCenterWddd'");
    target.ssUserCenterWddd = finder.castView(view, R.id.ss_user_center_wddd, "field 'ssUserCenterWddd'");
    view = finder.findRequiredView(source, R.id.ss_user_center_wysj, "field 'ssUserCenterWysj'");
    target.ssUserCenterWysj = finder.castView(view, R.id.ss_user_center_wysj, "field 'ssUserCenterWysj'");
    view = finder.findRequiredView(source, R.id.ss_user_center_czsc, "field 'ssUserCenterCzsc'");
    target.ssUserCenterCzsc = finder.castView(view, R.id.ss_user_center_czsc, "field 'ssUserCenterCzsc'");
    view = finder.findRequiredView(source, R.id.ss_user_center_ewm, "field 'ssUserCenterEwm'");
    target.ssUserCenterEwm = finder.castView(view, R.id.ss_user_center_ewm, "field 'ssUserCenterEwm'");
    view = finder.findRequiredView(source, R.id.ss_user_center_favorites, "field 'ssUserCenterFavorites'");
    target.ssUserCenterFavorites = finder.castView(view, R.id.ss_user_center_favorites, "field 'ssUserCenterFavorites'");
    view = finder.findRequiredView(source, R.id.iv_user_center_camera, "field 'ivUserCenterCamera'");
    target.ivUserCenterCamera = finder.castView(view, R.id.iv_user_center_camera, "field 'ivUserCenterCamera'");
    view = finder.findRequiredView(source, R.id.ss_user_center_income, "field 'ssUserCenterIncome'");
    target.ssUserCenterIncome = finder.castView(view, R.id.ss_user_center_income, "field 'ssUserCenterIncome'");
  }

  /**
   * unbind nulls exactly the fifteen fields that bind set and nothing else. Any listener set on
   * these views in initViews stays on the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivUserCenterBack = null;
    target.ivUserCenterMore = null;
    target.civUserCenterUserpic = null;
    target.tvUserCenterUsername = null;
    target.tvUserCenterUsertype = null;
    target.tvUserCenterUserstate = null;
    target.llUserCenterLandinfo = null;
    target.ssUserCenterXxgg = null;
    target.ssUserCenterWddd = null;
    target.ssUserCenterWysj = null;
    target.ssUserCenterCzsc = null;
    target.ssUserCenterEwm = null;
    target.ssUserCenterFavorites = null;
    target.ivUserCenterCamera = null;
    target.ssUserCenterIncome = null;
  }
}
