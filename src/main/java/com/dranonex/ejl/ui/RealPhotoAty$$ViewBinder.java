/*
 * Connects RealPhotoAty's eight view fields to its layout. bind looks up each required view by
 * resource id in source, casts it to the field's declared type and stores it on target, and unbind
 * sets the same fields back to null. The quoted field name passed with each lookup lets a failed
 * lookup or cast report which field it was. bind must run before the activity touches any of these
 * fields, and after unbind they read null.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class RealPhotoAty$$ViewBinder<T extends RealPhotoAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps, findRequiredView then castView. A missing id, or a view of the
   * wrong type, therefore fails here at bind time instead of later in the activity as a null or
   * class-cast error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_card_bankcard_zheng, "field 'iv_card_bankcard_zheng'");
    target.iv_card_bankcard_zheng = finder.castView(view, R.id.iv_card_bankcard_zheng, "field 'iv_card_bankcard_zheng'");
    view = finder.findRequiredView(source, R.id.iv_card_bankcard_fan, "field 'iv_card_bankcard_fan'");
    target.iv_card_bankcard_fan = finder.castView(view, R.id.iv_card_bankcard_fan, "field 'iv_card_bankcard_fan'");
    view = finder.findRequiredView(source, R.id.hand_card_and_bank_zheng, "field 'hand_card_and_bank_zheng'");
    target.hand_card_and_bank_zheng = finder.castView(view, R.id.hand_card_and_bank_zheng, "field 'hand_card_and_bank_zheng'");
    view = finder.findRequiredView(source, R.id.iv_user_bank_card_back, "field 'iv_user_bank_card_back'");
    target.iv_user_bank_card_back = finder.castView(view, R.id.iv_user_bank_card_back, "field 'iv_user_bank_card_back'");
    view = finder.findRequiredView(source, R.id.tv_card_bank_zheng, "field 'tv_card_bank_zheng'");
    target.tv_card_bank_zheng = finder.castView(view, R.id.tv_card_bank_zheng, "field 'tv_card_bank_zheng'");
    view = finder.findRequiredView(source, R.id.iv_card_bank_fan, "field 'iv_card_bank_fan'");
    target.iv_card_bank_fan = finder.castView(view, R.id.iv_card_bank_fan, "field 'iv_card_bank_fan'");
    view = finder.findRequiredView(source, R.id.tv_han_ban_zhen, "field 'tv_han_ban_zhen'");
    target.tv_han_ban_zhen = finder.castView(view, R.id.tv_han_ban_zhen, "field 'tv_han_ban_zhen'");
    view = finder.findRequiredView(source, R.id.bt_tijiao_phone, "field 'bt_tijiao_phone'");
    target.bt_tijiao_phone = finder.castView(view, R.id.bt_tijiao_phone, "field 'bt_tijiao_phone'");
  }

  /**
   * Clears every field that bind set, so the activity holds no view references once it is unbound.
   */
  @Override public void unbind(T target) {
    target.iv_card_bankcard_zheng = null;
    target.iv_card_bankcard_fan = null;
    target.hand_card_and_bank_zheng = null;
    target.iv_user_bank_card_back = null;
    target.tv_card_bank_zheng = null;
    target.iv_card_bank_fan = null;
    target.tv_han_ban_zhen = null;
    target.bt_tijiao_phone = null;
  }
}
