/*
 * Binder for AccountSecurityAty. bind fetches the two setting bars and the back icon by ID and
 * casts each into the target field of the same name. unbind nulls the same three fields. The IDs
 * here must stay in step with the @Bind annotations on AccountSecurityAty.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SimpleSettingBar;

public class AccountSecurityAty$$ViewBinder<T extends AccountSecurityAty> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView checks the found view against the field's type, so changing a field's type
        // without changing the layout makes binding fail here.
        view = finder.findRequiredView(source, R.id.ss_xiugaimima, "field 'ss_xiugaimima'");
        target.ss_xiugaimima = finder.castView(view, R.id.ss_xiugaimima, "field 'ss_xiugaimima'");
        view = finder.findRequiredView(source, R.id.ss_genghuanshoujihao, "field 'ss_genghuanshoujihao'");
        target.ss_genghuanshoujihao = finder.castView(view, R.id.ss_genghuanshoujihao, "field 'ss_genghuanshoujihao'");
        view = finder.findRequiredView(source, R.id.iv_bluetooth_list_back, "field 'iv_bluetooth_list_back'");
        target.iv_bluetooth_list_back = finder.castView(view, R.id.iv_bluetooth_list_back, "field 'iv_bluetooth_list_back'");
    }

    @Override public void unbind(T target) {
        target.ss_xiugaimima = null;
        target.ss_genghuanshoujihao = null;
        target.iv_bluetooth_list_back = null;
    }
}
