/*
 * Wires the order screen's three layout views into MyOrderAty's fields. bind looks up each id as a
 * required view in the source, casts it to the field's type and assigns it, and unbind clears the
 * same three fields so the activity stops holding the views.
 */
package com.dranonex.ejl.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class MyOrderAty$$ViewBinder<T extends MyOrderAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent, and the quoted
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.fl_micro_order_include, "field 'flMicroOrderInclude'");
    target.flMicroOrderInclude = finder.castView(view, R.id.fl_micro_order_include, "field 'flMicroOrderInclude'");
    view = finder.findRequiredView(source, android.R.id.tabcontent, "field 'tabcontent'");
    target.tabcontent = finder.castView(view, android.R.id.tabcontent, "field 'tabcontent'");
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'tabhost'");
    target.tabhost = finder.castView(view, android.R.id.tabhost, "field 'tabhost'");
  }

  @Override public void unbind(T target) {
    target.flMicroOrderInclude = null;
    target.tabcontent = null;
    target.tabhost = null;
  }
}
