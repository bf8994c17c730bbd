/*
 * Connects the YbPayAty payment screen's view fields to the views in its inflated layout, and
 * later releases them. bind looks up each of the eleven views by resource id in source, casts it
 * to the field's declared type and stores it in the matching field of target. unbind sets the same
 * eleven fields back to null. bind must run before the activity touches any of these fields, and
 * after unbind every one of them is null.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class YbPayAty$$ViewBinder<T extends YbPayAty> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is fetched with findRequiredView, so a layout without one of these ids makes
     * binding fail with an error that names the field in the description string, instead of
     * leaving the field null. Each lookup-and-assign pair stands alone, so their order does not
     * matter.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_shop_pay_list_back, "field 'ivShopPayListBack'");
        target.ivShopPayListBack = finder.castView(view, R.id.iv_shop_pay_list_back, "field 'ivShopPayListBack'");
        view = finder.findRequiredView(source, R.id.edit_shop_pay_yb_money, "field 'editShopPayYbMoney'");
        target.editShopPayYbMoney = finder.castView(view, R.id.edit_shop_pay_yb_money, "field 'editShopPayYbMoney'");
        view = finder.findRequiredView(source, R.id.edit_shop_pay_yb_phone, "field 'editShopPayYbPhone'");
        target.editShopPayYbPhone = finder.castView(view, R.id.edit_shop_pay_yb_phone, "field 'editShopPayYbPhone'");
        view = finder.findRequiredView(source, R.id.edit_shop_pay_yb_name, "field 'editShopPayYbName'");
        target.editShopPayYbName = finder.castView(view, R.id.edit_shop_pay_yb_name, "field 'editShopPayYbName'");
        view = finder.findRequiredView(source, R.id.edit_shop_pay_yb_idcrad, "field 'editShopPayYbIdcrad'");
        target.editShopPayYbIdcrad = finder.castView(view, R.id.edit_shop_pay_yb_idcrad, "field 'editShopPayYbIdcrad'");
        view = finder.findRequiredView(source, R.id.edit_shop_pay_yb_cardnum, "field 'editShopPayYbCardnum'");
        target.editShopPayYbCardnum = finder.castView(view, R.id.edit_shop_pay_yb_cardnum, "field 'editShopPayYbCardnum'");
        view = finder.findRequiredView(source, R.id.edit_shop_pay_yb_vpyear, "field 'editShopPayYbVpYear'");
        target.editShopPayYbVpYear = finder.castView(view, R.id.edit_shop_pay_yb_vpyear, "field 'editShopPayYbVpYear'");
        view = finder.findRequiredView(source, R.id.edit_shop_pay_yb_vpmonth, "field 'editShopPayYbVpMonth'");
        target.editShopPayYbVpMonth = finder.castView(view, R.id.edit_shop_pay_yb_vpmonth, "field 'editShopPayYbVpMonth'");
        view = finder.findRequiredView(source, R.id.edit_shop_pay_yb_cvv, "field 'editShopPayYbCvv'");
        target.editShopPayYbCvv = finder.castView(view, R.id.edit_shop_pay_yb_cvv, "field 'editShopPayYbCvv'");
        view = finder.findRequiredView(source, R.id.btn_shop_pay_yb_ok, "field 'btnShopPayYbOk'");
        target.btnShopPayYbOk = finder.castView(view, R.id.btn_shop_pay_yb_ok, "field 'btnShopPayYbOk'");
        // castView converts to the field's type, RelativeLayout here, so a view of another class
        // under this id fails at this point rather than at first use.
        view = finder.findRequiredView(source, R.id.rl_shop_pay_yb_scan, "field 'rlShopPayCardScan'");
        target.rlShopPayCardScan = finder.castView(view, R.id.rl_shop_pay_yb_scan, "field 'rlShopPayCardScan'");
    }

    /**
     * Clears every field that bind filled so the activity no longer holds its views. When a bound
     * view is added or removed, bind and unbind have to be changed together.
     */
    @Override public void unbind(T target) {
        target.ivShopPayListBack = null;
        target.editShopPayYbMoney = null;
        target.editShopPayYbPhone = null;
        target.editShopPayYbName = null;
        target.editShopPayYbIdcrad = null;
        target.editShopPayYbCardnum = null;
        target.editShopPayYbVpYear = null;
        target.editShopPayYbVpMonth = null;
        target.editShopPayYbCvv = null;
        target.btnShopPayYbOk = null;
        target.rlShopPayCardScan = null;
    }
}
