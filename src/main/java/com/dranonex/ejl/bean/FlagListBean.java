package com.dranonex.ejl.bean;

import java.util.List;

/**
 * A page of a flagship zone: the top stores and the picture list.
 */
public class FlagListBean {

    private int page;
    private List<FlagShopListTopBean> flagshipStoreList;
    private List<FlagShopListBean> pictureList;

    public int getPage() {
        return page;
    }

    public List<FlagShopListTopBean> getFlagshipStoreList() {
        return flagshipStoreList;
    }

    public List<FlagShopListBean> getPictureList() {
        return pictureList;
    }
}
