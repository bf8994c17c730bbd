/*
 * Binds the four views of SystemAdAty's layout (back icon, toolbar, tab strip and pager) to its
 * @Bind fields by resource id, and clears those fields again on unbind.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class SystemAdAty$$ViewBinder<T extends com.dranonex.ejl.ui.SystemAdAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the quoted field name is used
    // in that error message.
    view = finder.findRequiredView(source, R.id.iv_system_ad_back, "field 'ivSystemAdBack'");
    target.ivSystemAdBack = finder.castView(view, R.id.iv_system_ad_back, "field 'ivSystemAdBack'");
    view = finder.findRequiredView(source, R.id.toolbar_system_ad, "field 'toolbarSystemAd'");
    target.toolbarSystemAd = finder.castView(view, R.id.toolbar_system_ad, "field 'toolbarSystemAd'");
    view = finder.findRequiredView(source, R.id.psts_system_ad_top, "field 'pstsSystemAdTop'");
    target.pstsSystemAdTop = finder.castView(view, R.id.psts_system_ad_top, "field 'pstsSystemAdTop'");
    view = finder.findRequiredView(source, R.id.vpager_system_ad_content, "field 'vpagerSystemAdContent'");
    target.vpagerSystemAdContent = finder.castView(view, R.id.vpager_system_ad_content, "field 'vpagerSystemAdContent'");
  }

  /**
   * Nulls every bound field so the activity no longer holds on to its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.ivSystemAdBack = null;
    target.toolbarSystemAd = null;
    target.pstsSystemAdTop = null;
    target.vpagerSystemAdContent = null;
  }
}
