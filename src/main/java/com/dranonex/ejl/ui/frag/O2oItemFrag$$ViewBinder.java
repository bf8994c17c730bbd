/*
 * Binds the three required views of an O2oItemFrag to its fields by id and casts each one to the
 * field's type. unbind sets them back to null, so bind must have run before the fragment touches
 * these fields.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SwipeRefreshLayout;

public class O2oItemFrag$$ViewBinder<T extends O2oItemFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text if the id is not in the inflated layout.
    view = finder.findRequiredView(source, R.id.lv_system_add, "field 'lvSystemAdd'");
    target.lvSystemAdd = finder.castView(view, R.id.lv_system_add, "field 'lvSystemAdd'");
    view = finder.findRequiredView(source, R.id.swipe_system_add, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_system_add, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.lvSystemAdd = null;
    target.swipeLayout = null;
    target.tvEmpty = null;
  }
}
