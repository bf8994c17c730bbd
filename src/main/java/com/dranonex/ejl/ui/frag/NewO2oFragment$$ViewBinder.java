/*
 * Connects the fragment's view fields to the views of its inflated layout and later drops them.
 * bind looks up each view by resource id in source, casts it to the field's declared type and
 * stores it on the target; unbind sets the same fields back to null. ButterKnife's Finder makes
 * each lookup required, so a missing id or a wrong view type fails binding with an error naming
 * the field. Each field assigned in bind has to be cleared in unbind, or the target keeps a
 * reference to a view that is gone.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class NewO2oFragment$$ViewBinder<T extends NewO2oFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textAmount, "field 'textAmount'");
    target.textAmount = finder.castView(view, R.id.textAmount, "field 'textAmount'");
    view = finder.findRequiredView(source, R.id.button_one, "field 'button_one'");
    target.button_one = finder.castView(view, R.id.button_one, "field 'button_one'");
    view = finder.findRequiredView(source, R.id.button_four, "field 'button_four'");
    target.button_four = finder.castView(view, R.id.button_four, "field 'button_four'");
    view = finder.findRequiredView(source, R.id.button_seven, "field 'button_seven'");
    target.button_seven = finder.castView(view, R.id.button_seven, "field 'button_seven'");
    view = finder.findRequiredView(source, R.id.button_dian, "field 'button_dian'");
    target.button_dian = finder.castView(view, R.id.button_dian, "field 'button_dian'");
    view = finder.findRequiredView(source, R.id.button_two, "field 'button_two'");
    target.button_two = finder.castView(view, R.id.button_two, "field 'button_two'");
    view = finder.findRequiredView(source, R.id.button_five, "field 'button_five'");
    target.button_five = finder.castView(view, R.id.button_five, "field 'button_five'");
    view = finder.findRequiredView(source, R.id.button_eight, "field 'button_eight'");
    target.button_eight = finder.castView(view, R.id.button_eight, "field 'button_eight'");
    view = finder.findRequiredView(source, R.id.button_zero, "field 'button_zero'");
    target.button_zero = finder.castView(view, R.id.button_zero, "field 'button_zero'");
    view = finder.findRequiredView(source, R.id.button_three, "field 'button_three'");
    target.button_three = finder.castView(view, R.id.button_three, "field 'button_three'");
    view = finder.findRequiredView(source, R.id.button_six, "field 'button_six'");
    target.button_six = finder.castView(view, R.id.button_six, "field 'button_six'");
    view = finder.findRequiredView(source, R.id.button_nine, "field 'button_nine'");
    target.button_nine = finder.castView(view, R.id.button_nine, "field 'button_nine'");
    view = finder.findRequiredView(source, R.id.button_shoukuan, "field 'button_shoukuan'");
    target.button_shoukuan = finder.castView(view, R.id.button_shoukuan, "field 'button_shoukuan'");
    view = finder.findRequiredView(source, R.id.lay_money, "field 'lay_money'");
    target.lay_money = finder.castView(view, R.id.lay_money, "field 'lay_money'");
    view = finder.findRequiredView(source, R.id.id_recyclerview_horizontal, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recyclerview_horizontal, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.shanchu, "field 'shanchu'");
    target.shanchu = finder.castView(view, R.id.shanchu, "field 'shanchu'");
    view = finder.findRequiredView(source, R.id.iv_user_center_more, "field 'iv_user_center_more'");
    target.iv_user_center_more = finder.castView(view, R.id.iv_user_center_more, "field 'iv_user_center_more'");
  }

  /**
   * Clears exactly the seventeen fields that bind assigns, so after this the target holds no views
   * and any use of them before the next bind meets null.
   */
  @Override public void unbind(T target) {
    target.textAmount = null;
    target.button_one = null;
    target.button_four = null;
    target.button_seven = null;
    target.button_dian = null;
    target.button_two = null;
    target.button_five = null;
    target.button_eight = null;
    target.button_zero = null;
    target.button_three = null;
    target.button_six = null;
    target.button_nine = null;
    target.button_shoukuan = null;
    target.lay_money = null;
    target.mRecyclerView = null;
    target.shanchu = null;
    target.iv_user_center_more = null;
  }
}
