/*
 * Binds UpgradeAty's back icon and its two setting bars to the matching @Bind fields by resource
 * id, and nulls all three fields on unbind. Each lookup fails with the quoted field name if its id
 * is missing from the layout.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class UpgradeAty$$ViewBinder<T extends com.dranonex.ejl.ui.UpgradeAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_upgrade_left, "field 'ivUserUpgradeLeft'");
    target.ivUserUpgradeLeft = finder.castView(view, R.id.iv_user_upgrade_left, "field 'ivUserUpgradeLeft'");
    view = finder.findRequiredView(source, R.id.ss_user_upgrade_shoping, "field 'ssUserUpgradeShoping'");
    target.ssUserUpgradeShoping = finder.castView(view, R.id.ss_user_upgrade_shoping, "field 'ssUserUpgradeShoping'");
    view = finder.findRequiredView(source, R.id.ss_user_upgrade_o2o, "field 'ssUserUpgradeO2o'");
    target.ssUserUpgradeO2o = finder.castView(view, R.id.ss_user_upgrade_o2o, "field 'ssUserUpgradeO2o'");
  }

  /**
   * Clears the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.ivUserUpgradeLeft = null;
    target.ssUserUpgradeShoping = null;
    target.ssUserUpgradeO2o = null;
  }
}
