/*
 * Binds the single required list view with id listview to ProfitCumlativeFrag.listView and sets it
 * back to null on unbind. The fragment attaches its adapter to this field in initViews.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class ProfitCumlativeFrag$$ViewBinder<T extends ProfitCumlativeFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
