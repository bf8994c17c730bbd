package com.dranonex.ejl.bean;

import java.util.List;

/**
 * The favourites of a user.
 */
public class FavoritesBean {

    private List<FavoriteProductItem> productFavorites;

    public List<FavoriteProductItem> getProductFavorites() {
        return productFavorites;
    }

    /**
     * What product and shop favourites share: avatar, name and the check state of the edit mode.
     */
    public static class FavoriteItem {

        private String avatar;
        private String name;
        private boolean isChecked;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }

    /**
     * A favourite product; prices are in fen.
     */
    public static class FavoriteProductItem extends FavoriteItem {

        private long productId;
        private long shopId;
        private long price;
        private long discountPrice;

        public long getProductId() {
            return productId;
        }

        public long getShopId() {
            return shopId;
        }

        public long getPrice() {
            return price;
        }

        public long getDiscountPrice() {
            return discountPrice;
        }
    }

    /**
     * A favourite shop.
     */
    public static class FavoriteShopItem extends FavoriteItem {
    }
}
