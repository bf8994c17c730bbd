/*
 * Binds the four view fields of a MyBillAty to views looked up by resource id in the given source,
 * and sets them back to null on unbind. For each field, findRequiredView fails on a missing id and
 * names the field in its message. castView then converts the found view to the field's declared
 * type.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.LazyViewPager;
import com.dranonex.ejl.widget.PagerSlidingTabStrip;

public class MyBillAty$$ViewBinder<T extends MyBillAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // This holder is reused for every lookup; only the cast result is stored on the target.
        View view;
        view = finder.findRequiredView(source, R.id.iv_bill_ad_back, "field 'iv_bill_ad_back'");
        target.iv_bill_ad_back = finder.castView(view, R.id.iv_bill_ad_back, "field 'iv_bill_ad_back'");
        view = finder.findRequiredView(source, R.id.tv_shanxuan, "field 'textshaixuan'");
        target.textshaixuan = finder.castView(view, R.id.tv_shanxuan, "field 'textshaixuan'");
        view = finder.findRequiredView(source, R.id.psts_system_ad_top, "field 'pstsSystemAdTop'");
        target.pstsSystemAdTop = finder.castView(view, R.id.psts_system_ad_top, "field 'pstsSystemAdTop'");
        view = finder.findRequiredView(source, R.id.vpager_system_ad_content, "field 'vpagerSystemAdContent'");
        target.vpagerSystemAdContent = finder.castView(view, R.id.vpager_system_ad_content, "field 'vpagerSystemAdContent'");
    }

    @Override
    public void unbind(T target) {
        // Dropping these references means the target no longer holds on to the views after
        // unbinding.
        target.iv_bill_ad_back = null;
        target.textshaixuan = null;
        target.pstsSystemAdTop = null;
        target.vpagerSystemAdContent = null;
    }
}
