/*
 * Holds the goods list returned after an upgrade, as a list of ShopProductBean entries. Each entry
 * carries its own shopProductId next to separate shop and product ids, plus price, commission,
 * stock, selling state, jurisdiction flag, name and avatar. The outer class only stores and
 * returns the list reference, which is null until setShopProduct is called.
 */
package com.dranonex.ejl.bean;

import java.util.List;

/**
 * 升级后商品
 */
public class UpgreadeBean {

    /**
     * price : 11199000
     * name : 迪奥小美人魚
     */

    private List<ShopProductBean> shopProduct;


    public List<ShopProductBean> getShopProduct() {
        return shopProduct;
    }

    public void setShopProduct(List<ShopProductBean> shopProduct) {
        this.shopProduct = shopProduct;
    }

    /**
     * Static nested class, so entries can be created without an UpgreadeBean instance, unlike the
     * inner classes in CommitOrderBean and IncomeBean.
     */
    public static class ShopProductBean {

        private long shopProductId;
        private long shop;
        private long product;
        /**
         * jurisdiction is a boolean flag here and is read through isJurisdiction.
         */
        private boolean jurisdiction;
        /**
         * commission and price are long amounts stored as given. stock is an int count, and no
         * check ties stock to selling.
         */
        private long commission;

        private long price;
        private String name;
        private boolean selling;
        private String avatar;
        private int stock;

        public long getProduct() {
            return product;
        }

        public void setProduct(long product) {
            this.product = product;
        }

        public boolean isJurisdiction() {
            return jurisdiction;
        }

        public void setJurisdiction(boolean jurisdiction) {
            this.jurisdiction = jurisdiction;
        }

        public long getCommission() {
            return commission;
        }

        public void setCommission(long commission) {
            this.commission = commission;
        }

        public long getShop() {
            return shop;
        }

        public void setShop(long shop) {
            this.shop = shop;
        }

        public long getShopProductId() {
            return shopProductId;
        }

        public void setShopProductId(long shopProductId) {
            this.shopProductId = shopProductId;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelling() {
            return selling;
        }

        public void setSelling(boolean selling) {
            this.selling = selling;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }
    }
}
