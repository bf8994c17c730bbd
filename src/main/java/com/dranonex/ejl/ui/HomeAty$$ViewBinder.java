/*
 * Binds HomeAty's flHomeContent field to the view with id fl_home_content found in the source,
 * failing if that view is missing, and sets the field back to null on unbind.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class HomeAty$$ViewBinder<T extends HomeAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_home_content, "field 'flHomeContent'");
    target.flHomeContent = finder.castView(view, R.id.fl_home_content, "field 'flHomeContent'");
  }

  @Override
  public void unbind(T target) {
    target.flHomeContent = null;
  }
}
