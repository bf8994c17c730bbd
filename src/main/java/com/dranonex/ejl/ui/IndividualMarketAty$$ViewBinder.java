/*
 * Assigns the six required views of IndividualMarketAty by id, casting each to its field's type,
 * and nulls all six on unbind.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SwipeRefreshLayout;

public class IndividualMarketAty$$ViewBinder<T extends IndividualMarketAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Several field names differ from their ids, such as back for iv_individualmarket_left and
    // my_microshop for tv_mymicroshop; the description strings use the field names.
    view = finder.findRequiredView(source, R.id.iv_individualmarket_left, "field 'back'");
    target.back = finder.castView(view, R.id.iv_individualmarket_left, "field 'back'");
    view = finder.findRequiredView(source, R.id.iv_shop_userhead, "field 'userhead'");
    target.userhead = finder.castView(view, R.id.iv_shop_userhead, "field 'userhead'");
    view = finder.findRequiredView(source, R.id.tv_mymicroshop, "field 'my_microshop'");
    target.my_microshop = finder.castView(view, R.id.tv_mymicroshop, "field 'my_microshop'");
    view = finder.findRequiredView(source, R.id.shop_listview_individualmarket, "field 'listView'");
    target.listView = finder.castView(view, R.id.shop_listview_individualmarket, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    // swipe is the SwipeRefreshLayout from com.dranonex.ejl.widget, as imported above.
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
  }

  @Override
  public void unbind(T target) {
    // Clears each reference set in bind, in the same order.
    target.back = null;
    target.userhead = null;
    target.my_microshop = null;
    target.listView = null;
    target.tvEmpty = null;
    target.swipe = null;
  }
}
