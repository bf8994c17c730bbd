/*
 * Wires the two views that MOrderItemFrag marks with @Bind: bind finds the list and the swipe
 * layout by id in the source, casts each one and stores it in the target, and unbind clears both
 * fields again.
 */
package com.dranonex.ejl.ui.frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SwipeRefreshLayout;

public class MOrderItemFrag$$ViewBinder<T extends MOrderItemFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must hold both views.
    view = finder.findRequiredView(source, R.id.lv_system_add, "field 'lvSystemAdd'");
    target.lvSystemAdd = finder.castView(view, R.id.lv_system_add, "field 'lvSystemAdd'");
    view = finder.findRequiredView(source, R.id.swipe_system_add, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_system_add, "field 'swipeLayout'");
  }

  @Override public void unbind(T target) {
    target.lvSystemAdd = null;
    target.swipeLayout = null;
  }
}
