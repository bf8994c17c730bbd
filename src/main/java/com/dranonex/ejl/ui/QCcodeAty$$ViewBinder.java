/*
 * Binds the four views of the QR-code screen into fields of a QCcodeAty target and clears them
 * again. bind looks each id up with findRequiredView, which fails with the quoted field name if
 * the layout lacks that id. It then casts the view to the field's type with castView. unbind nulls
 * the same four fields, so the activity stops holding views after teardown.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class QCcodeAty$$ViewBinder<T extends com.dranonex.ejl.ui.QCcodeAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_qccode_back, "field 'ivQccodeBack'");
        target.ivQccodeBack = finder.castView(view, R.id.iv_qccode_back, "field 'ivQccodeBack'");
        view = finder.findRequiredView(source, R.id.iv_qccode_code, "field 'ivQccodeCode'");
        target.ivQccodeCode = finder.castView(view, R.id.iv_qccode_code, "field 'ivQccodeCode'");
        view = finder.findRequiredView(source, R.id.tv_qccode_share, "field 'tvQccodeShare'");
        target.tvQccodeShare = finder.castView(view, R.id.tv_qccode_share, "field 'tvQccodeShare'");
        view = finder.findRequiredView(source, R.id.tv_qccode_name, "field 'tvQccodeName'");
        target.tvQccodeName = finder.castView(view, R.id.tv_qccode_name, "field 'tvQccodeName'");
    }

    @Override
    public void unbind(T target) {
        target.ivQccodeBack = null;
        target.ivQccodeCode = null;
        target.tvQccodeShare = null;
        target.tvQccodeName = null;
    }
}
