/*
 * Models a nested cart: a list of per-shop entries, each holding a shop name, an int shopId and a
 * list of ProductByShopEntity items. Each item carries price, stock, count and postage fields.
 * Accessors store and return values and list references unchanged, so walking the structure takes
 * two null-checked loops, first over getCartItemsList and then over each entry's getProductByShop.
 */
package com.dranonex.ejl.bean;

import java.util.List;

public class PostAgeBean {

    /**
     * Null until setCartItemsList is called; the getter hands back the stored list itself, not a
     * copy.
     */
    private List<CartItemsListEntity> cartItemsList;

    public List<CartItemsListEntity> getCartItemsList() {
        return cartItemsList;
    }

    public void setCartItemsList(List<CartItemsListEntity> cartItemsList) {
        this.cartItemsList = cartItemsList;
    }

    public static class CartItemsListEntity {

        private String shopName;
        /**
         * shopId is an int here, while FlagShopListBean keeps its shopId as a long, so passing
         * that value in needs an explicit narrowing cast.
         */
        private int shopId;
        private List<ProductByShopEntity> productByShop;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public List<ProductByShopEntity> getProductByShop() {
            return productByShop;
        }

        public void setProductByShop(List<ProductByShopEntity> productByShop) {
            this.productByShop = productByShop;
        }


        /**
         * A static nested class, so instances are created without an outer entry. Every int field
         * reads 0 and every reference field null until set.
         */
        public static class ProductByShopEntity {

            private String attrValueName;
            private String avatar;
            private int itemId;
            private int uniformPostage;
            /**
             * price and discountPrice are ints while postagePrice is a long. For example, price
             * 120 times count 3 stays an int at 360, and adding a postagePrice of 15 promotes the
             * sum to the long 375. An int product above 2147483647 wraps before that promotion.
             */
            private int price;
            private String name;
            private int postageType;
            private int stock;
            private String desc;
            /**
             * count starts at 0, and no setter compares it with stock, so the two can disagree.
             */
            private  int count;
            private int discountPrice;
            /**
             * Typed as Object, so it can hold any value; a reader must test its runtime type
             * before casting.
             */
            private Object postage_templateId;
            private long postagePrice;
            private int product;

            public int getProduct() {
                return product;
            }

            public void setProduct(int product) {
                this.product = product;
            }

            public long getPostagePrice() {
                return postagePrice;
            }

            public void setPostagePrice(long postagePrice) {
                this.postagePrice = postagePrice;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            public Object getPostage_templateId() {
                return postage_templateId;
            }

            public void setPostage_templateId(Object postage_templateId) {
                this.postage_templateId = postage_templateId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getAttrValueName() {
                return attrValueName;
            }

            public void setAttrValueName(String attrValueName) {
                this.attrValueName = attrValueName;
            }

            public int getItemId() {
                return itemId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public int getUniformPostage() {
                return uniformPostage;
            }

            public void setUniformPostage(int uniformPostage) {
                this.uniformPostage = uniformPostage;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPostageType() {
                return postageType;
            }

            public void setPostageType(int postageType) {
                this.postageType = postageType;
            }

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
