/*
 * Connects the shop-settings activity's view fields to the views in its layout, and releases them
 * again. bind looks up each of fifteen view IDs on the source through the Finder, casts each view
 * to the type of its field, and stores it in that field of the target. unbind clears the same
 * fifteen fields to null. The two methods must stay in step: every field that bind assigns needs a
 * matching null in unbind.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class MyMicroSettingAty$$ViewBinder<T extends MyMicroSettingAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // One View local is reused for every binding. Each pair of lines first looks up the ID on
        // source through finder, then castView converts the view to the declared type of the
        // target field.
        View view;
        // findRequiredView throws when the layout has no view with this ID, and the quoted
        // description names the field in the error. So a layout change that drops one of these
        // views makes the whole bind fail instead of leaving one field null.
        view = finder.findRequiredView(source, R.id.iv_mymicro_setting_back, "field 'back'");
        target.back = finder.castView(view, R.id.iv_mymicro_setting_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.microshop_icon, "field 'microshop_icon'");
        target.microshop_icon = finder.castView(view, R.id.microshop_icon, "field 'microshop_icon'");
        view = finder.findRequiredView(source, R.id.ed_microsetting_name, "field 'ed_microsetting_name'");
        target.ed_microsetting_name = finder.castView(view, R.id.ed_microsetting_name, "field 'ed_microsetting_name'");
        view = finder.findRequiredView(source, R.id.ed_microsetting_weixin, "field 'ed_microsetting_weixin'");
        target.ed_microsetting_weixin = finder.castView(view, R.id.ed_microsetting_weixin, "field 'ed_microsetting_weixin'");
        view = finder.findRequiredView(source, R.id.ed_microsetting_customer_service, "field 'ed_microsetting_customer_service'");
        target.ed_microsetting_customer_service = finder.castView(view, R.id.ed_microsetting_customer_service, "field 'ed_microsetting_customer_service'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
        target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_style, "field 'tv_style'");
        target.tv_style = finder.castView(view, R.id.tv_style, "field 'tv_style'");
        view = finder.findRequiredView(source, R.id.tv_bg, "field 'tv_bg'");
        target.tv_bg = finder.castView(view, R.id.tv_bg, "field 'tv_bg'");
        view = finder.findRequiredView(source, R.id.rl_set_address, "field 'rl_set_address'");
        target.rl_set_address = finder.castView(view, R.id.rl_set_address, "field 'rl_set_address'");
        view = finder.findRequiredView(source, R.id.shop_avast, "field 'shop_avast'");
        target.shop_avast = finder.castView(view, R.id.shop_avast, "field 'shop_avast'");
        view = finder.findRequiredView(source, R.id.rl_set_pay, "field 'rl_set_pay'");
        target.rl_set_pay = finder.castView(view, R.id.rl_set_pay, "field 'rl_set_pay'");
        view = finder.findRequiredView(source, R.id.rl_set_order, "field 'rl_set_order'");
        target.rl_set_order = finder.castView(view, R.id.rl_set_order, "field 'rl_set_order'");
        view = finder.findRequiredView(source, R.id.text_microsetting_right, "field 'text_microsetting_right'");
        target.text_microsetting_right = finder.castView(view, R.id.text_microsetting_right, "field 'text_microsetting_right'");
        // The description here names the Java field rlUploadPic rather than the ID, so an error
        // for this view points to that field.
        view = finder.findRequiredView(source, R.id.rl_mymicroshop_setting_upload, "field 'rlUploadPic'");
        target.rlUploadPic = finder.castView(view, R.id.rl_mymicroshop_setting_upload, "field 'rlUploadPic'");
    }

    /**
     * unbind drops every reference that bind set, so the activity no longer holds its views after
     * unbinding. A field added to bind needs a matching null line here.
     */
    @Override
    public void unbind(T target) {
        target.back = null;
        target.microshop_icon = null;
        target.ed_microsetting_name = null;
        target.ed_microsetting_weixin = null;
        target.ed_microsetting_customer_service = null;
        target.tv_address = null;
        target.tv_time = null;
        target.tv_style = null;
        target.tv_bg = null;
        target.rl_set_address = null;
        target.shop_avast = null;
        target.rl_set_pay = null;
        target.rl_set_order = null;
        target.text_microsetting_right = null;
        target.rlUploadPic = null;
    }
}
