/*
 * Describes one shop in the personal market together with two ads. Each ad carries an image, its
 * own shop id and a product, and the product holds its id, name, price, discount price and
 * commission as whole fen in longs.
 */
package com.dranonex.ejl.bean;

/**
 * A shop of the personal market with two ads.
 */
public class PersonalMarketInfo {

    private String shopAvatar;
    private String shopName;
    private long shopId;
    /**
     * The two ads are separate fields rather than a list, so a shop holds at most two, and either
     * stays null if never set.
     */
    private AdBean adLeft;
    private AdBean adRight;

    public String getShopAvatar() {
        return shopAvatar;
    }

    public String getShopName() {
        return shopName;
    }

    public long getShopId() {
        return shopId;
    }

    public AdBean getAdLeft() {
        return adLeft;
    }

    public AdBean getAdRight() {
        return adRight;
    }

    /**
     * An ad of a shop.
     */
    public static class AdBean {

        private String imgUrl;
        /**
         * The ad keeps its own shop id beside the enclosing shop's id, and nothing here ties the
         * two together.
         */
        private long shopId;
        private Product product;

        public String getImgUrl() {
            return imgUrl;
        }

        public long getShopId() {
            return shopId;
        }

        public Product getProduct() {
            return product;
        }
    }

    /**
     * The product of an ad; prices are in fen.
     */
    public static class Product {

        private long id;
        private String name;
        /**
         * Kept as long fen, so 1999 means 19.99 yuan, and a view must divide by 100 to show yuan.
         */
        private long price;
        private long discountPrice;
        private long commision;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getPrice() {
            return price;
        }

        public long getDiscountPrice() {
            return discountPrice;
        }

        public long getCommision() {
            return commision;
        }
    }
}
