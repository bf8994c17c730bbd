/*
 * Attaches the card list, back button and add-bank view of CardManagementAty to its fields by
 * resource id in bind, and sets those three fields to null in unbind.
 */
package com.dranonex.ejl.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class CardManagementAty$$ViewBinder<T extends CardManagementAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id is card_recycleview but the field is cardrecycleview. The label uses the field name,
    // and that is what an error about a missing view reports.
    view = finder.findRequiredView(source, R.id.card_recycleview, "field 'cardrecycleview'");
    target.cardrecycleview = finder.castView(view, R.id.card_recycleview, "field 'cardrecycleview'");
    view = finder.findRequiredView(source, R.id.iv_card_list_back, "field 'iv_card_list_back'");
    target.iv_card_list_back = finder.castView(view, R.id.iv_card_list_back, "field 'iv_card_list_back'");
    view = finder.findRequiredView(source, R.id.tv_add_bank, "field 'tv_add_bank'");
    // tv_add_bank is cast to TextView, so the layout view with this id must be a TextView.
    target.tv_add_bank = finder.castView(view, R.id.tv_add_bank, "field 'tv_add_bank'");
  }

  @Override
  public void unbind(T target) {
    target.cardrecycleview = null;
    target.iv_card_list_back = null;
    target.tv_add_bank = null;
  }
}
