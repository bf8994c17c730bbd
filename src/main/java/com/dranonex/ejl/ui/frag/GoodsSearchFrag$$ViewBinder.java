/*
 * Connects the six view fields of a GoodsSearchFrag to views in an inflated layout and later
 * releases them. bind must run before the fragment touches any of these fields. unbind sets every
 * field back to null, so the fragment must not use them afterwards.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class GoodsSearchFrag$$ViewBinder<T extends com.dranonex.ejl.ui.frag.GoodsSearchFrag> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails with the quoted field description if the id is missing from
        // source. castView then converts the found view to the declared type of the field it is
        // assigned to.
        view = finder.findRequiredView(source, R.id.tv_shop_search_type, "field 'tvShopSearchType'");
        target.tvShopSearchType = finder.castView(view, R.id.tv_shop_search_type, "field 'tvShopSearchType'");
        view = finder.findRequiredView(source, R.id.edit_shop_search_name, "field 'editShopSearchName'");
        target.editShopSearchName = finder.castView(view, R.id.edit_shop_search_name, "field 'editShopSearchName'");
        view = finder.findRequiredView(source, R.id.btn_shop_search_search, "field 'btnShopSearchSearch'");
        target.btnShopSearchSearch = finder.castView(view, R.id.btn_shop_search_search, "field 'btnShopSearchSearch'");
        view = finder.findRequiredView(source, R.id.grid_shop_search_zdm, "field 'gridShopSearchZdm'");
        target.gridShopSearchZdm = finder.castView(view, R.id.grid_shop_search_zdm, "field 'gridShopSearchZdm'");
        view = finder.findRequiredView(source, R.id.lv_shop_search_history, "field 'lvShopSearchHistory'");
        target.lvShopSearchHistory = finder.castView(view, R.id.lv_shop_search_history, "field 'lvShopSearchHistory'");
        view = finder.findRequiredView(source, R.id.btn_shop_search_history_clean, "field 'btnShopSearchHistoryClean'");
        target.btnShopSearchHistoryClean = finder.castView(view, R.id.btn_shop_search_history_clean, "field 'btnShopSearchHistoryClean'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references keeps the fragment from holding on to views of a layout that is
        // gone.
        target.tvShopSearchType = null;
        target.editShopSearchName = null;
        target.btnShopSearchSearch = null;
        target.gridShopSearchZdm = null;
        target.lvShopSearchHistory = null;
        target.btnShopSearchHistoryClean = null;
    }
}
