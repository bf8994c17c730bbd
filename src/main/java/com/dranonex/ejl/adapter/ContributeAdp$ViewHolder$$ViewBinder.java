/*
 * Binds the name, phone, two amount fields and the image of a ContributeAdp row holder from the
 * row view, and nulls all five again on unbind.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class ContributeAdp$ViewHolder$$ViewBinder<T extends ContributeAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id in source, the row view handed to ButterKnife.bind, and cast to the
   * field's declared type; a missing id or a different widget type stops binding with an error
   * naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_contribute_list_name, "field 'tvContributeListName'");
    target.tvContributeListName = (TextView) finder.castView(view, R.id.tv_contribute_list_name, "field 'tvContributeListName'");
    view = finder.findRequiredView(source, R.id.tv_contribute_list_phone, "field 'tvContributeListPhone'");
    target.tvContributeListPhone = (TextView) finder.castView(view, R.id.tv_contribute_list_phone, "field 'tvContributeListPhone'");
    view = finder.findRequiredView(source, R.id.tv_contribute_list_yye, "field 'tvContributeListYye'");
    target.tvContributeListYye = (TextView) finder.castView(view, R.id.tv_contribute_list_yye, "field 'tvContributeListYye'");
    view = finder.findRequiredView(source, R.id.tv_contribute_list_gxfr, "field 'tvContributeListGxfr'");
    target.tvContributeListGxfr = (TextView) finder.castView(view, R.id.tv_contribute_list_gxfr, "field 'tvContributeListGxfr'");
    view = finder.findRequiredView(source, R.id.iv_contribute_list_img, "field 'ivContributeListImg'");
    target.ivContributeListImg = (ImageView) finder.castView(view, R.id.iv_contribute_list_img, "field 'ivContributeListImg'");
  }

  /**
   * Mirrors bind field for field, so the holder drops every widget reference it took.
   */
  @Override public void unbind(T target) {
    target.tvContributeListName = null;
    target.tvContributeListPhone = null;
    target.tvContributeListYye = null;
    target.tvContributeListGxfr = null;
    target.ivContributeListImg = null;
  }
}
