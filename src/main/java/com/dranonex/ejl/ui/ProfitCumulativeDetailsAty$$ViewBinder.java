/*
 * Generated view binding for ProfitCumulativeDetailsAty. It finds three views by id and assigns
 * them to the activity's fields, failing if any is missing. The detail text view goes into
 * tvFendian and the back image into ivBack. unbind nulls all three.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class ProfitCumulativeDetailsAty$$ViewBinder<T extends com.dranonex.ejl.ui.ProfitCumulativeDetailsAty>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View v = (View)finder.findRequiredView(source, R.id.tv_my_income_title, "field 'tvMyIncomeTitle'");
        target.tvMyIncomeTitle = finder.castView(v, R.id.tv_my_income_title, "field 'tvMyIncomeTitle'");
        v = (View)finder.findRequiredView(source, R.id.tv_my_income_detail, "field 'tvFendian'");
        target.tvFendian = finder.castView(v, R.id.tv_my_income_detail, "field 'tvFendian'");
        v = (View)finder.findRequiredView(source, R.id.iv_my_income_back, "field 'ivBack'");
        target.ivBack = finder.castView(v, R.id.iv_my_income_back, "field 'ivBack'");
    }

    @Override
    public void unbind(final T target) {

        target.tvMyIncomeTitle = null;
        target.tvFendian = null;
        target.ivBack = null;
    }
}
