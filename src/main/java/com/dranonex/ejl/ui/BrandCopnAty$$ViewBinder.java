/*
 * Binder for BrandCopnAty. bind finds the back icon, the four EditTexts for name, phone, ID number
 * and company name, and the submit button, then casts each into the target field of the same name.
 * unbind nulls all six. Every view is looked up with findRequiredView, so a layout missing any of
 * these IDs makes binding fail instead of leaving a field null.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class BrandCopnAty$$ViewBinder<T extends BrandCopnAty> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is the text used in the binding error when this ID is missing or
        // has the wrong view type.
        view = finder.findRequiredView(source, R.id.iv_brand_copn_back, "field 'iv_brand_copn_back'");
        target.iv_brand_copn_back = finder.castView(view, R.id.iv_brand_copn_back, "field 'iv_brand_copn_back'");
        view = finder.findRequiredView(source, R.id.edit_brand_copn_name, "field 'edit_brand_copn_name'");
        target.edit_brand_copn_name = finder.castView(view, R.id.edit_brand_copn_name, "field 'edit_brand_copn_name'");
        view = finder.findRequiredView(source, R.id.edit_brand_copn_phone, "field 'edit_brand_copn_phone'");
        target.edit_brand_copn_phone = finder.castView(view, R.id.edit_brand_copn_phone, "field 'edit_brand_copn_phone'");
        view = finder.findRequiredView(source, R.id.edit_brand_copn_idcard, "field 'edit_brand_copn_idcard'");
        target.edit_brand_copn_idcard = finder.castView(view, R.id.edit_brand_copn_idcard, "field 'edit_brand_copn_idcard'");
        view = finder.findRequiredView(source, R.id.edit_brand_copn_qiye_name, "field 'edit_brand_copn_qiye_name'");
        target.edit_brand_copn_qiye_name = finder.castView(view, R.id.edit_brand_copn_qiye_name, "field 'edit_brand_copn_qiye_name'");
        view = finder.findRequiredView(source, R.id.bt_brand_copn_tijiao, "field 'bt_brand_copn_tijiao'");
        target.bt_brand_copn_tijiao = finder.castView(view, R.id.bt_brand_copn_tijiao, "field 'bt_brand_copn_tijiao'");
    }

    /**
     * After unbind these fields are null, so code that runs later must not touch the views.
     */
    @Override public void unbind(T target) {
        target.iv_brand_copn_back = null;
        target.edit_brand_copn_name = null;
        target.edit_brand_copn_phone = null;
        target.edit_brand_copn_idcard = null;
        target.edit_brand_copn_qiye_name = null;
        target.bt_brand_copn_tijiao = null;
    }
}
