/*
 * Looks up six required views in the source by id, casts each to the type of its IcbaAty field and
 * assigns it; unbind sets the same six fields back to null.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.ListViewForScrollView;

public class IcbaAty$$ViewBinder<T extends IcbaAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so the layout
    // must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.iv_icba_back, "field 'ivIcbaBack'");
    target.ivIcbaBack = finder.castView(view, R.id.iv_icba_back, "field 'ivIcbaBack'");
    view = finder.findRequiredView(source, R.id.tv_icba_shop_show, "field 'tvIcbaShopShow'");
    target.tvIcbaShopShow = finder.castView(view, R.id.tv_icba_shop_show, "field 'tvIcbaShopShow'");
    view = finder.findRequiredView(source, R.id.tv_icba_shop_info, "field 'tvIcbaShopInfo'");
    target.tvIcbaShopInfo = finder.castView(view, R.id.tv_icba_shop_info, "field 'tvIcbaShopInfo'");
    view = finder.findRequiredView(source, R.id.iv_icba_shop_show, "field 'ivIcbaShopShow'");
    target.ivIcbaShopShow = finder.castView(view, R.id.iv_icba_shop_show, "field 'ivIcbaShopShow'");
    // The list view with id lv_icba_list goes into the field named lv, as the description string
    // records.
    view = finder.findRequiredView(source, R.id.lv_icba_list, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_icba_list, "field 'lv'");
    view = finder.findRequiredView(source, R.id.rl_icba_credentials, "field 'rlIcbaCredentials'");
    target.rlIcbaCredentials = finder.castView(view, R.id.rl_icba_credentials, "field 'rlIcbaCredentials'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released once the activity no longer holds them.
    target.ivIcbaBack = null;
    target.tvIcbaShopShow = null;
    target.tvIcbaShopInfo = null;
    target.ivIcbaShopShow = null;
    target.lv = null;
    target.rlIcbaCredentials = null;
  }
}
