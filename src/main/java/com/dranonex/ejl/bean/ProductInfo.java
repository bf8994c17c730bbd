/*
 * Carries one product as shown across listing, detail, selection and shop screens: ids, images,
 * title, price and fee amounts, stock, commission, shop and flagship links, and several boolean
 * flags for UI state. It is Serializable, and every field is a primitive, a String or a list of
 * Strings. The two constructors fill different subsets of fields and leave the rest at Java
 * defaults; other state arrives through setters. Commission has two accessor pairs and there are
 * two separate image fields, so readers must pick the one their source filled.
 */
package com.dranonex.ejl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfo implements Serializable {

    public ProductInfo() {
    }

    /**
     * distributionStatus : 2
     * id : 15
     * poolStatus : 2
     * price : 10000000
     * stockNum : 1
     * title : 第二个
     */

    private long productId;
    /**
     * imgUrl and imageUrl are separate fields. Both constructors write only imageUrl, while imgUrl
     * is filled only by setImgUrl.
     */
    private String imgUrl;
    private String imageUrl;
    private String title;
    private long price;
    private int stockNum;
    private long deliveryFee;
    //折扣金额
    private long discountPrice;

    //佣金
    private long commission;

    /**
     * Starts as an empty ArrayList, so getDetailImages returns a non-null list unless
     * setDetailImages is given null.
     */
    private List<String> detailImages = new ArrayList<>();

    private long collectionNum;
    //是否是我的选货商品
    private boolean mySelling;

    private boolean favourited;

    private boolean discounting;
    private boolean isChecked;
    private boolean selling;
    /**
     * phone starts as an empty String rather than null, so getPhone returns non-null until
     * setPhone is passed null.
     */
    private String phone = "";

    //店铺id
    private long shopId;
    //个人店铺id(code 为31时返回)
    private long myShopId;

    private String discount;

    private boolean flagshipStore;
    //旗舰店id(flagshipStore =true 返回)
    private long flagshipId;
    /**
     * collectionNumShop is kept separately from collectionNum, and neither is derived from the
     * other.
     */
    private long collectionNumShop;

    /**
     * src :
     * description : 阿迪达斯
     * name : Yeezy350 Boost V2-红蓝
     * 商品品牌
     */
    private String brand;
    /**
     * 选货商品图片专用，而collectionProduct图片用imgUrl 取
     */
    private String avatar;
    /**
     * shopName : 官方低价，挑选好货
     */
    private String shopName;
    /**
     * "name": "阿迪拉斯",
     */
    private String name;
    /**
     * jurisdiction is an int here, while the field of the same name in
     * UpgreadeBean.ShopProductBean is a boolean.
     */
    private int jurisdiction;

    /**
     * Fills the list-style fields: the image argument goes into imageUrl, not imgUrl, and
     * commision becomes commission. Shop ids, discount and flags keep their defaults of 0, false
     * or null. phone stays empty and detailImages stays an empty list.
     */
    public ProductInfo(long productId, String imgUrl, String title, long price, int stockNum, long commision) {
        this.productId = productId;
        this.imageUrl = imgUrl;
        this.title = title;
        this.price = price;
        this.stockNum = stockNum;
        this.commission = commision;
    }

    /**
     * Fills only the image, title, price and discountPrice. productId stays 0 until setProductId
     * is called.
     */
    public ProductInfo(String imgUrl, String title, long price, long discountPrice) {
        this.imageUrl = imgUrl;
        this.title = title;
        this.price = price;
        this.discountPrice = discountPrice;
    }

    public long getFlagshipId() {
        return flagshipId;
    }

    public void setFlagshipId(long flagshipId) {
        this.flagshipId = flagshipId;
    }

    public long getCollectionNumShop() {
        return collectionNumShop;
    }

    public void setCollectionNumShop(long collectionNumShop) {
        this.collectionNumShop = collectionNumShop;
    }

    public boolean isFlagshipStore() {
        return flagshipStore;
    }

    public void setFlagshipStore(boolean flagshipStore) {
        this.flagshipStore = flagshipStore;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isMySelling() {
        return mySelling;
    }

    public void setMySelling(boolean mySelling) {
        this.mySelling = mySelling;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getJurisdiction() {
        return jurisdiction;
    }

    public void setJurisdiction(int jurisdiction) {
        this.jurisdiction = jurisdiction;
    }

    /**
     * Amounts such as price, discountPrice and deliveryFee are long values stored as given, with
     * no unit conversion.
     */
    public void setPrice(long price) {
        this.price = price;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getMyShopId() {
        return myShopId;
    }

    public void setMyShopId(long myShopId) {
        this.myShopId = myShopId;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDeliveryFee(long deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCommission() {
        return commission;
    }

    public void setCommission(long commission) {
        this.commission = commission;
    }

    public void setCollectionNum(long collectionNum) {
        this.collectionNum = collectionNum;
    }

    public boolean isSelling() {
        return selling;
    }

    public void setSelling(boolean selling) {
        this.selling = selling;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isDiscounting() {
        return discounting;
    }

    public void setDiscounting(boolean discounting) {
        this.discounting = discounting;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * discountPrice is stored independently of price. Nothing here checks it against price or
     * computes it from discount, which is a String.
     */
    public long getDiscountPrice() {
        return discountPrice;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public long getCollectionNum() {
        return collectionNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getDetailImages() {
        return detailImages;
    }

    public void setDetailImages(List<String> detailImages) {
        this.detailImages = detailImages;
    }

    public long getDeliveryFee() {
        return deliveryFee;
    }

    /**
     * getCommision and setCommision use the commision spelling but read and write the same
     * commission field as getCommission and setCommission, so each pair sees the other's writes.
     */
    public long getCommision() {
        return commission;
    }

    public void setCommision(long brokerage) {
        this.commission = brokerage;
    }

    public long getPrice() {
        return price;
    }

    public long getShopId() {
        return shopId;
    }

    public boolean isFavourited() {
        return favourited;
    }

    public void setFavourited(boolean favourited) {
        this.favourited = favourited;
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Prints a subset of the fields. The imgUrl label shows imageUrl and the commision label shows
     * commission. brand, avatar, shopName, name, discount, jurisdiction, mySelling, myShopId and
     * the flagship fields are left out.
     */
    @Override
    public String toString() {
        return "ProductInfo{" +
                "productId=" + productId +
                ", detailImages=" + detailImages +
                ", imgUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", price=" + price +
                ", stockNum=" + stockNum +
                ", discounting=" + discounting +
                ", shopId=" + shopId +
                ", phone='" + phone + '\'' +
                ", discountPrice=" + discountPrice +
                ", deliveryFee=" + deliveryFee +
                ", commision=" + commission +
                ", collectionNum=" + collectionNum +
                ", favourited=" + favourited +
                ", isChecked=" + isChecked +
                ", selling=" + selling +
                '}';
    }
}
