/*
 * Wires the seven view fields of the order evaluation screen from its inflated layout and clears
 * them again on unbind. ButterKnife calls bind with a finder and a source, then later calls unbind
 * with the same target. The binder writes the activity's package-private fields directly, so it
 * has to sit in the same package.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class OrderEvaluateAty$$ViewBinder<T extends com.dranonex.ejl.ui.OrderEvaluateAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field follows the same two steps: look the view up by id, failing with the quoted field
   * name if the layout lacks it, then cast it to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_order_evaluate_back, "field 'ivOrderEvaluateBack'");
    target.ivOrderEvaluateBack = finder.castView(view, R.id.iv_order_evaluate_back, "field 'ivOrderEvaluateBack'");
    view = finder.findRequiredView(source, R.id.rb_order_evaluate_level_1, "field 'rbOrderEvaluateLevel1'");
    target.rbOrderEvaluateLevel1 = finder.castView(view, R.id.rb_order_evaluate_level_1, "field 'rbOrderEvaluateLevel1'");
    view = finder.findRequiredView(source, R.id.rb_order_evaluate_level_2, "field 'rbOrderEvaluateLevel2'");
    target.rbOrderEvaluateLevel2 = finder.castView(view, R.id.rb_order_evaluate_level_2, "field 'rbOrderEvaluateLevel2'");
    view = finder.findRequiredView(source, R.id.rb_order_evaluate_level_3, "field 'rbOrderEvaluateLevel3'");
    target.rbOrderEvaluateLevel3 = finder.castView(view, R.id.rb_order_evaluate_level_3, "field 'rbOrderEvaluateLevel3'");
    view = finder.findRequiredView(source, R.id.rgroup_order_evaluate_level, "field 'rgroupOrderEvaluateLevel'");
    target.rgroupOrderEvaluateLevel = finder.castView(view, R.id.rgroup_order_evaluate_level, "field 'rgroupOrderEvaluateLevel'");
    view = finder.findRequiredView(source, R.id.edit_order_evaluate_msg, "field 'editOrderEvaluateMsg'");
    target.editOrderEvaluateMsg = finder.castView(view, R.id.edit_order_evaluate_msg, "field 'editOrderEvaluateMsg'");
    view = finder.findRequiredView(source, R.id.btn_order_evaluate_ok, "field 'btnOrderEvaluateOk'");
    target.btnOrderEvaluateOk = finder.castView(view, R.id.btn_order_evaluate_ok, "field 'btnOrderEvaluateOk'");
  }

  /**
   * Nulls every field bound above so the activity no longer holds its views; a field added to bind
   * needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivOrderEvaluateBack = null;
    target.rbOrderEvaluateLevel1 = null;
    target.rbOrderEvaluateLevel2 = null;
    target.rbOrderEvaluateLevel3 = null;
    target.rgroupOrderEvaluateLevel = null;
    target.editOrderEvaluateMsg = null;
    target.btnOrderEvaluateOk = null;
  }
}
