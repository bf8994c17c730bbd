package com.dranonex.ejl.bean;

/**
 * A category row of the home page with its three ads.
 */
public class HomeCategoriesBean {

    private int categoriesId;
    private String name;
    private AdBean topAd;
    private AdBean leftAd;
    private AdBean rightAd;

    public int getCategoriesId() {
        return categoriesId;
    }

    public String getName() {
        return name;
    }

    public AdBean getTopAd() {
        return topAd;
    }

    public AdBean getLeftAd() {
        return leftAd;
    }

    public AdBean getRightAd() {
        return rightAd;
    }

    /**
     * An ad tile. type 2 opens a flagship store, other types a product.
     */
    public static class AdBean {

        private String imgUrl;
        private int type;
        private long shopId;
        private Product product;

        public String getImgUrl() {
            return imgUrl;
        }

        public int getType() {
            return type;
        }

        public long getShopId() {
            return shopId;
        }

        public Product getProduct() {
            return product;
        }
    }

    /**
     * The product an ad tile opens.
     */
    public static class Product {

        private long id;

        public long getId() {
            return id;
        }
    }
}
