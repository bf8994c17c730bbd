/*
 * Binds the four @Bind fields of MyMicroHomeAty to views found in the source. bind looks up each
 * id through the ButterKnife finder, casts the view to the field's type and stores it on the
 * target; unbind clears the same four fields.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.EmptyRecyclerView;

public class MyMicroHomeAty$$ViewBinder<T extends MyMicroHomeAty> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing, so the layout must contain all four ids; the
   * quoted field names are used only in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_mymicro_shop_to_login, "field 'ivToLogin'");
    target.ivToLogin = finder.castView(view, R.id.iv_mymicro_shop_to_login, "field 'ivToLogin'");
    view = finder.findRequiredView(source, R.id.iv_mymicroshop_back_dian, "field 'iv_mymicroshop_back_dian'");
    target.iv_mymicroshop_back_dian = finder.castView(view, R.id.iv_mymicroshop_back_dian, "field 'iv_mymicroshop_back_dian'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.swipe_load_layout, "field 'swipeLoadLayout'");
    target.swipeLoadLayout = finder.castView(view, R.id.swipe_load_layout, "field 'swipeLoadLayout'");
  }

  /**
   * Nulling the fields drops the target's references to views of the destroyed layout.
   */
  @Override public void unbind(T target) {
    target.ivToLogin = null;
    target.iv_mymicroshop_back_dian = null;
    target.swipeTarget = null;
    target.swipeLoadLayout = null;
  }
}
