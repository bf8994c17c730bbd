/*
 * Connects the six views of the bottom bank-card sheet to fields of ButtomDailogAty. bind finds
 * each view by resource id in the given source and stores it cast to the field's declared type.
 * unbind sets the same six fields back to null. The activity's code can use these fields only
 * between those two calls.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class ButtomDailogAty$$ViewBinder<T extends ButtomDailogAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops with an error when source has no view with this id, and the quoted
    // label names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_the_default, "field 'tv_the_default'");
    // castView converts the view to the field's type, here TextView, so the layout must hold a
    // view of that type under this id.
    target.tv_the_default = finder.castView(view, R.id.tv_the_default, "field 'tv_the_default'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.iv_dailog_bank_image, "field 'iv_dailog_bank_image'");
    target.iv_dailog_bank_image = finder.castView(view, R.id.iv_dailog_bank_image, "field 'iv_dailog_bank_image'");
    view = finder.findRequiredView(source, R.id.tv_dailog_bank_name, "field 'tv_dailog_bank_name'");
    target.tv_dailog_bank_name = finder.castView(view, R.id.tv_dailog_bank_name, "field 'tv_dailog_bank_name'");
    view = finder.findRequiredView(source, R.id.tv_dailog_bank_numb, "field 'tv_dailog_bank_numb'");
    target.tv_dailog_bank_numb = finder.castView(view, R.id.tv_dailog_bank_numb, "field 'tv_dailog_bank_numb'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field means the activity no longer references views from the layout it was
    // bound to.
    target.tv_the_default = null;
    target.tv_delete = null;
    target.tv_cancel = null;
    target.iv_dailog_bank_image = null;
    target.tv_dailog_bank_name = null;
    target.tv_dailog_bank_numb = null;
  }
}
