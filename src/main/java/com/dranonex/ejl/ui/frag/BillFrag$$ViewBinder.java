/*
 * ButterKnife binder that fills BillFrag's two bound fields from its layout by id.
 * findRequiredView fails with the quoted field description when an id is absent, and castView
 * converts the view to the field's type.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.EmptyRecyclerView;

public class BillFrag$$ViewBinder<T extends BillFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.swipe_target, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_load_layout, "field 'swipeLoadLayout'");
    target.swipeLoadLayout = finder.castView(view, R.id.swipe_load_layout, "field 'swipeLoadLayout'");
  }

  @Override public void unbind(T target) {
    // Clearing both references stops the fragment from holding views after unbind.
    target.recyclerView = null;
    target.swipeLoadLayout = null;
  }
}
