/*
 * ButterKnife binder for AboutUsAty. bind looks up each of the four required views by resource ID
 * in the source, casts it to the field's declared type and stores it in the matching target field.
 * unbind clears those same four fields. The target's fields must not be private, so that this
 * class can assign them from the same package.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SimpleSettingBar;

public class AboutUsAty$$ViewBinder<T extends AboutUsAty> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the ID is missing from the
        // layout, so a renamed ID shows up at bind time rather than as a null later on.
        view = finder.findRequiredView(source, R.id.iv_bluetooth_list_back, "field 'iv_bluetooth_list_back'");
        target.iv_bluetooth_list_back = finder.castView(view, R.id.iv_bluetooth_list_back, "field 'iv_bluetooth_list_back'");
        view = finder.findRequiredView(source, R.id.ss_yonghuxieyi, "field 'ss_yonghuxieyi'");
        target.ss_yonghuxieyi = finder.castView(view, R.id.ss_yonghuxieyi, "field 'ss_yonghuxieyi'");
        view = finder.findRequiredView(source, R.id.ss_jinshouxieyi, "field 'ss_jinshouxieyi'");
        target.ss_jinshouxieyi = finder.castView(view, R.id.ss_jinshouxieyi, "field 'ss_jinshouxieyi'");
        view = finder.findRequiredView(source, R.id.ss_zuceshiyong, "field 'ss_zuceshiyong'");
        target.ss_zuceshiyong = finder.castView(view, R.id.ss_zuceshiyong, "field 'ss_zuceshiyong'");
    }

    /**
     * Nulling the fields releases the target's references to the views, so any use of them after
     * unbind finds null.
     */
    @Override public void unbind(T target) {
        target.iv_bluetooth_list_back = null;
        target.ss_yonghuxieyi = null;
        target.ss_jinshouxieyi = null;
        target.ss_zuceshiyong = null;
    }
}
