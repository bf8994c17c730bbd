/*
 * Looks up the back button, tab strip and pager of an O2oOrderFrag by id, casts each one to its
 * field type and assigns it. unbind sets all three fields back to null. O2oOrderFrag.initViews
 * uses these fields, so bind must have run before it.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.LazyViewPager;
import com.dranonex.ejl.widget.PagerSlidingTabStrip;

public class O2oOrderFrag$$ViewBinder<T extends O2oOrderFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_frag_micro_o2o_back, "field 'ivFragMicroO2oBack'");
    target.ivFragMicroO2oBack = finder.castView(view, R.id.iv_frag_micro_o2o_back, "field 'ivFragMicroO2oBack'");
    view = finder.findRequiredView(source, R.id.psts_frag_micro_o2o, "field 'pstsFragMicroO2o'");
    target.pstsFragMicroO2o = finder.castView(view, R.id.psts_frag_micro_o2o, "field 'pstsFragMicroO2o'");
    // The field is typed LazyViewPager, so the view with this id must be that widget or castView
    // fails.
    view = finder.findRequiredView(source, R.id.vpager_frag_micro_o2o_content, "field 'vpagerFragMicroO2oContent'");
    target.vpagerFragMicroO2oContent = finder.castView(view, R.id.vpager_frag_micro_o2o_content, "field 'vpagerFragMicroO2oContent'");
  }

  @Override
  public void unbind(T target) {
    target.ivFragMicroO2oBack = null;
    target.pstsFragMicroO2o = null;
    target.vpagerFragMicroO2oContent = null;
  }
}
