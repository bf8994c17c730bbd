/*
 * Groups the home screen's lists in one object: banners, sub-categories, categories, selling
 * products and flagship store ads. Each setter stores the list reference it is given and each
 * getter returns that same reference, so callers share one list instance. A getter returns null if
 * its list was never set.
 */
package com.dranonex.ejl.bean;

import java.util.List;

public class HomeBean {

    /**
     * id : 11111
     * activity : st
     */
    private List<HomeBannerBean> banner;
    /**
     * id : 1
     * name : 黑板面膜
     */

    private List<HomeSubCategoryListBean> subCategoryList;


    private List<HomeCategoriesBean> categories;


    /**
     * Unlike the other three lists, these two fields are public, so they can also be read or
     * replaced directly without the accessors.
     */
    public List<HomeGoodListBean> SellingProductList;
    public List<HomeFlagShipBean> FlagshipStoreAdList;


    public List<HomeGoodListBean> getSellingProductList() {
        return SellingProductList;
    }

    public void setSellingProductList(List<HomeGoodListBean> sellingProductList) {
        SellingProductList = sellingProductList;
    }

    public List<HomeFlagShipBean> getFlagshipStoreAdList() {
        return FlagshipStoreAdList;
    }

    public void setFlagshipStoreAdList(List<HomeFlagShipBean> flagshipStoreAdList) {
        FlagshipStoreAdList = flagshipStoreAdList;
    }


    public List<HomeBannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<HomeBannerBean> banner) {
        this.banner = banner;
    }

    public List<HomeSubCategoryListBean> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(List<HomeSubCategoryListBean> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public List<HomeCategoriesBean> getCategories() {
        return categories;
    }

    public void setCategories(List<HomeCategoriesBean> categories) {
        this.categories = categories;
    }

}
