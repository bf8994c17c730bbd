/*
 * Connects InterchangeFeesAty's list and back icon to their layout views in bind, failing with the
 * quoted field name if an id is missing, and nulls both fields in unbind.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class InterchangeFeesAty$$ViewBinder<T extends InterchangeFeesAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fees_recycleview, "field 'fees_recycleview'");
    target.fees_recycleview = finder.castView(view, R.id.fees_recycleview, "field 'fees_recycleview'");
    view = finder.findRequiredView(source, R.id.iv_fees_list_back, "field 'iv_fees_list_back'");
    target.iv_fees_list_back = finder.castView(view, R.id.iv_fees_list_back, "field 'iv_fees_list_back'");
  }

  @Override public void unbind(T target) {
    target.fees_recycleview = null;
    target.iv_fees_list_back = null;
  }
}
