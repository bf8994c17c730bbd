/*
 * Holds one page of a flagship store's home screen: the store header, its ad strip and a page of
 * products. The follow flag and the follower count are the only values with setters. They can be
 * changed in place while everything else stays as received.
 */
package com.dranonex.ejl.bean;

import java.util.List;

/**
 * The home page of a flagship store.
 */
public class FlagshopBean {

    private int page;
    private long shopId;
    private String shopName;
    private String shopImg;
    private String shopBrand;
    private boolean foucs;
    private int numFoucs;
    private int numSelling;
    private List<AdShopBean> adList;
    private List<ProductBriefBean> shopList;

    public int getPage() {
        return page;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public String getShopBrand() {
        return shopBrand;
    }

    public boolean isFoucs() {
        return foucs;
    }

    /**
     * Leaves numFoucs alone; a caller that flips the flag must update the count itself, for
     * example from 41 to 42.
     */
    public void setFoucs(boolean foucs) {
        this.foucs = foucs;
    }

    public int getNumFoucs() {
        return numFoucs;
    }

    public void setNumFoucs(int numFoucs) {
        this.numFoucs = numFoucs;
    }

    public int getNumSelling() {
        return numSelling;
    }

    /**
     * Both lists are returned as held, not copied, so any change a caller makes to them shows in
     * this bean.
     */
    public List<AdShopBean> getAdList() {
        return adList;
    }

    public List<ProductBriefBean> getShopList() {
        return shopList;
    }

    /**
     * An advertised product of the store.
     */
    public static class AdShopBean {

        private long productId;
        private String picture;

        public long getProductId() {
            return productId;
        }

        public String getPicture() {
            return picture;
        }
    }

    /**
     * A product of the store; price and commission are in fen.
     */
    public static class ProductBriefBean {

        /**
         * An int here, while AdShopBean keeps productId as a long; passing it on as a long widens
         * it without loss.
         */
        private int productId;
        private String productName;
        private String productPic;
        /**
         * price and commission are long fen: a price of 8800 with a commission of 440 reads as
         * 88.00 and 4.40 yuan.
         */
        private long price;
        private long commission;

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPic() {
            return productPic;
        }

        public long getPrice() {
            return price;
        }

        public long getCommission() {
            return commission;
        }
    }
}
