/*
 * Connects the views of a layout to the nine view fields of UserCenterMoreAty by resource id, and
 * later clears them. bind looks up each id in the source through the ButterKnife finder and
 * assigns the cast view to the matching field. unbind sets the same nine fields back to null, so
 * any field added to one method has to be added to the other as well.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SimpleSettingBar;

public class UserCenterMoreAty$$ViewBinder<T extends UserCenterMoreAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent from the source,
        // and the quoted field name goes into its error message. castView then casts to the type
        // of the field being assigned: ImageView here, SimpleSettingBar for the seven rows below.
        view = finder.findRequiredView(source, R.id.iv_user_center_more_back, "field 'ivUserCenterMoreBack'");
        target.ivUserCenterMoreBack = finder.castView(view, R.id.iv_user_center_more_back, "field 'ivUserCenterMoreBack'");
        view = finder.findRequiredView(source, R.id.ss_user_center_more_grzl, "field 'ssUserCenterMoreGrzl'");
        target.ssUserCenterMoreGrzl = finder.castView(view, R.id.ss_user_center_more_grzl, "field 'ssUserCenterMoreGrzl'");
        view = finder.findRequiredView(source, R.id.ss_user_center_more_shdz, "field 'ssUserCenterMoreShdz'");
        target.ssUserCenterMoreShdz = finder.castView(view, R.id.ss_user_center_more_shdz, "field 'ssUserCenterMoreShdz'");
        view = finder.findRequiredView(source, R.id.ss_user_center_more_xgmm, "field 'ssUserCenterMoreXgmm'");
        target.ssUserCenterMoreXgmm = finder.castView(view, R.id.ss_user_center_more_xgmm, "field 'ssUserCenterMoreXgmm'");
        view = finder.findRequiredView(source, R.id.ss_user_center_more_gywm, "field 'ssUserCenterMoreGywm'");
        target.ssUserCenterMoreGywm = finder.castView(view, R.id.ss_user_center_more_gywm, "field 'ssUserCenterMoreGywm'");
        view = finder.findRequiredView(source, R.id.ss_user_center_more_kfzx, "field 'ssUserCenterMoreKfzx'");
        target.ssUserCenterMoreKfzx = finder.castView(view, R.id.ss_user_center_more_kfzx, "field 'ssUserCenterMoreKfzx'");
        view = finder.findRequiredView(source, R.id.ss_user_center_more_yhxy, "field 'ssUserCenterMoreYhxy'");
        target.ssUserCenterMoreYhxy = finder.castView(view, R.id.ss_user_center_more_yhxy, "field 'ssUserCenterMoreYhxy'");
        view = finder.findRequiredView(source, R.id.ss_user_center_more_sjrj, "field 'ssUserCenterMoreSjrj'");
        target.ssUserCenterMoreSjrj = finder.castView(view, R.id.ss_user_center_more_sjrj, "field 'ssUserCenterMoreSjrj'");
        // This id and its field name do not share the naming pattern of the other eight: the id is
        // btn_center_more_outload, while the field is btnUserCenterMoreOutLoad.
        view = finder.findRequiredView(source, R.id.btn_center_more_outload, "field 'btnUserCenterMoreOutLoad'");
        target.btnUserCenterMoreOutLoad = finder.castView(view, R.id.btn_center_more_outload, "field 'btnUserCenterMoreOutLoad'");
    }
    @Override
    public void unbind(T target) {
        // Clearing the fields drops the target's references to the views; after unbind, any access
        // to these fields in the target yields null.
        target.ivUserCenterMoreBack = null;
        target.ssUserCenterMoreGrzl = null;
        target.ssUserCenterMoreShdz = null;
        target.ssUserCenterMoreXgmm = null;
        target.ssUserCenterMoreGywm = null;
        target.ssUserCenterMoreKfzx = null;
        target.ssUserCenterMoreYhxy = null;
        target.ssUserCenterMoreSjrj = null;
        target.btnUserCenterMoreOutLoad = null;
    }
}
