/*
 * Binds the checkout screen's back icon, amount field and confirm button into
 * O2oCheckoutCounterAty's fields. bind looks up and casts each required view by its id, and unbind
 * sets the three fields back to null.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.flyco.roundview.RoundTextView;

public class O2oCheckoutCounterAty$$ViewBinder<T extends O2oCheckoutCounterAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type makes bind throw, and the quoted field name appears
    // in the message.
    view = finder.findRequiredView(source, R.id.iv_o2o_pay_back, "field 'ivO2oPayBack'");
    target.ivO2oPayBack = finder.castView(view, R.id.iv_o2o_pay_back, "field 'ivO2oPayBack'");
    view = finder.findRequiredView(source, R.id.edit_o2o_pay_money, "field 'editO2oPayMoney'");
    target.editO2oPayMoney = finder.castView(view, R.id.edit_o2o_pay_money, "field 'editO2oPayMoney'");
    view = finder.findRequiredView(source, R.id.btn_o2o_pay_ok, "field 'btnO2oPayOk'");
    target.btnO2oPayOk = finder.castView(view, R.id.btn_o2o_pay_ok, "field 'btnO2oPayOk'");
  }

  @Override public void unbind(T target) {
    target.ivO2oPayBack = null;
    target.editO2oPayMoney = null;
    target.btnO2oPayOk = null;
  }
}
