/*
 * Generated view binding for PayListAty. bind looks up seven views in the given source by resource
 * id and stores each in the activity field of the same name. unbind clears those fields again.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class PayListAty$$ViewBinder<T extends com.dranonex.ejl.ui.PayListAty>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View v = (View)finder.findRequiredView(source, R.id.iv_shop_pay_list_back, "field 'ivShopPayListBack'");
        target.ivShopPayListBack = finder.castView(v, R.id.iv_shop_pay_list_back, "field 'ivShopPayListBack'");
        v = (View)finder.findRequiredView(source, R.id.tv_shop_pay_list_money, "field 'tvShopPayListMoney'");
        target.tvShopPayListMoney = finder.castView(v, R.id.tv_shop_pay_list_money, "field 'tvShopPayListMoney'");
        v = (View)finder.findRequiredView(source, R.id.tv_shop_pay_list_again, "field 'tvShopPayListAgain'");
        target.tvShopPayListAgain = finder.castView(v, R.id.tv_shop_pay_list_again, "field 'tvShopPayListAgain'");
        v = (View)finder.findRequiredView(source, R.id.ss_shop_pay_list_yb, "field 'ssShopPayListYb'");
        target.ssShopPayListYb = finder.castView(v, R.id.ss_shop_pay_list_yb, "field 'ssShopPayListYb'");
        v = (View)finder.findRequiredView(source, R.id.ss_shop_pay_list_jd, "field 'ssShopPayListJd'");
        target.ssShopPayListJd = finder.castView(v, R.id.ss_shop_pay_list_jd, "field 'ssShopPayListJd'");
        v = (View)finder.findRequiredView(source, R.id.ss_shop_pay_list_wx, "field 'ssShopPayListWx'");
        target.ssShopPayListWx = finder.castView(v, R.id.ss_shop_pay_list_wx, "field 'ssShopPayListWx'");
        v = (View)finder.findRequiredView(source, R.id.ss_shop_pay_list_zfb, "field 'ssShopPayListZfb'");
        target.ssShopPayListZfb = finder.castView(v, R.id.ss_shop_pay_list_zfb, "field 'ssShopPayListZfb'");
    }

    @Override
    public void unbind(final T target) {

        target.ivShopPayListBack = null;
        target.tvShopPayListMoney = null;
        target.tvShopPayListAgain = null;
        target.ssShopPayListYb = null;
        target.ssShopPayListJd = null;
        target.ssShopPayListWx = null;
        target.ssShopPayListZfb = null;
    }
}
