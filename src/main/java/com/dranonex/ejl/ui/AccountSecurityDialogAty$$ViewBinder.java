/*
 * Binder for AccountSecurityDialogAty. bind looks up seven required views, casts each to its
 * field's type and stores it: two image buttons, the close icon, the card root and its two face
 * layouts, and the hotline text. unbind nulls all seven.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class AccountSecurityDialogAty$$ViewBinder<T extends AccountSecurityDialogAty> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_account_geto, "field 'iv_account_geto'");
        target.iv_account_geto = finder.castView(view, R.id.iv_account_geto, "field 'iv_account_geto'");
        view = finder.findRequiredView(source, R.id.iv_account_get_phone, "field 'iv_account_get_phone'");
        target.iv_account_get_phone = finder.castView(view, R.id.iv_account_get_phone, "field 'iv_account_get_phone'");
        view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
        target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
        // The ID and the field name differ here (rl_card_root against rlCardRoot). The description
        // string names the field, so binding errors point to the Java side.
        view = finder.findRequiredView(source, R.id.rl_card_root, "field 'rlCardRoot'");
        target.rlCardRoot = finder.castView(view, R.id.rl_card_root, "field 'rlCardRoot'");
        // lll_bank and lll_front are the two faces handed to the card flip, so both must exist in
        // the layout even while one of them is hidden.
        view = finder.findRequiredView(source, R.id.lll_bank, "field 'lll_bank'");
        target.lll_bank = finder.castView(view, R.id.lll_bank, "field 'lll_bank'");
        view = finder.findRequiredView(source, R.id.lll_front, "field 'lll_front'");
        target.lll_front = finder.castView(view, R.id.lll_front, "field 'lll_front'");
        view = finder.findRequiredView(source, R.id.tv_call_kefu, "field 'tv_call_kefu'");
        target.tv_call_kefu = finder.castView(view, R.id.tv_call_kefu, "field 'tv_call_kefu'");
    }

    /**
     * The fields are cleared in the same set that bind filled, which keeps the two methods matched
     * when a view is added or removed.
     */
    @Override public void unbind(T target) {
        target.iv_account_geto = null;
        target.iv_account_get_phone = null;
        target.iv_close = null;
        target.rlCardRoot = null;
        target.lll_bank = null;
        target.lll_front = null;
        target.tv_call_kefu = null;
    }
}
