/*
 * Binds nine views from an inflated layout to the matching fields of an O2oPayListAty, and clears
 * them again afterwards. bind must run before the activity touches any of these fields, and unbind
 * undoes it. The two methods work on the same set of fields, so a field added to one must also be
 * added to the other.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SimpleSettingBar;

/**
 * The type parameter lets the same binder fill any subclass of O2oPayListAty, because it writes
 * only to fields declared there.
 */
public class O2oPayListAty$$ViewBinder<T extends O2oPayListAty> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup because each view is needed only until it has
        // been cast and stored.
        View view;
        // findRequiredView fails when the id is absent from source rather than handing back null,
        // so each field is non-null after bind.
        view = (View) finder.findRequiredView(source, R.id.iv_shop_o2o_pay_list_back, "field 'ivShopO2oPayListBack'");
        // castView checks the found view against ImageView, so a layout whose element of this id
        // has a different type fails here.
        target.ivShopO2oPayListBack = (ImageView) finder.castView(view, R.id.iv_shop_o2o_pay_list_back, "field 'ivShopO2oPayListBack'");
        view = (View) finder.findRequiredView(source, R.id.tv_shop_o2o_pay_list_money, "field 'tvShopO2oPayListMoney'");
        target.tvShopO2oPayListMoney = (TextView) finder.castView(view, R.id.tv_shop_o2o_pay_list_money, "field 'tvShopO2oPayListMoney'");
        view = (View) finder.findRequiredView(source, R.id.ss_shop_o2o_pay_list_yb, "field 'ssShopO2oPayListYb'");
        target.ssShopO2oPayListYb = (SimpleSettingBar) finder.castView(view, R.id.ss_shop_o2o_pay_list_yb, "field 'ssShopO2oPayListYb'");
        view = (View) finder.findRequiredView(source, R.id.ss_shop_o2o_pay_list_jd, "field 'ssShopO2oPayListJd'");
        target.ssShopO2oPayListJd = (SimpleSettingBar) finder.castView(view, R.id.ss_shop_o2o_pay_list_jd, "field 'ssShopO2oPayListJd'");
        view = (View) finder.findRequiredView(source, R.id.ss_shop_o2o_pay_list_wx, "field 'ssShopO2oPayListWx'");
        target.ssShopO2oPayListWx = (SimpleSettingBar) finder.castView(view, R.id.ss_shop_o2o_pay_list_wx, "field 'ssShopO2oPayListWx'");
        view = (View) finder.findRequiredView(source, R.id.ss_shop_o2o_pay_list_zfb, "field 'ssShopO2oPayListZfb'");
        target.ssShopO2oPayListZfb = (SimpleSettingBar) finder.castView(view, R.id.ss_shop_o2o_pay_list_zfb, "field 'ssShopO2oPayListZfb'");
        view = (View) finder.findRequiredView(source, R.id.ss_shop_o2o_pay_list_bluetooth, "field 'ssShopO2oPayListBluetooth'");
        target.ssShopO2oPayListBluetooth = (SimpleSettingBar) finder.castView(view, R.id.ss_shop_o2o_pay_list_bluetooth, "field 'ssShopO2oPayListBluetooth'");
        view = (View) finder.findRequiredView(source, R.id.ss_shop_o2o_pay_list_supper, "field 'ssShopO2oPayListSupper'");
        target.ssShopO2oPayListSupper = (SimpleSettingBar) finder.castView(view, R.id.ss_shop_o2o_pay_list_supper, "field 'ssShopO2oPayListSupper'");
        view = (View) finder.findRequiredView(source, R.id.ss_shop_o2o_pay_list_epps, "field 'ssShopO2oPayListEpps'");
        target.ssShopO2oPayListEpps = (SimpleSettingBar) finder.castView(view, R.id.ss_shop_o2o_pay_list_epps, "field 'ssShopO2oPayListEpps'");
    }

    @Override
    public void unbind(T target) {
        target.ivShopO2oPayListBack = null;
        target.tvShopO2oPayListMoney = null;
        target.ssShopO2oPayListYb = null;
        target.ssShopO2oPayListJd = null;
        target.ssShopO2oPayListWx = null;
        target.ssShopO2oPayListZfb = null;
        target.ssShopO2oPayListBluetooth = null;
        target.ssShopO2oPayListSupper = null;
        target.ssShopO2oPayListEpps = null;
    }
}
