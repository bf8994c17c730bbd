/*
 * Carries an int tag, a long proId and optionally a position, an image and a title. Each of the
 * four constructors fills a different subset of these fields.
 */
package com.dranonex.ejl.bean;

public class MyShopEven {
    private int posi;
    private int tag;
    private long proId;
    private String img;
    private String title;

    public MyShopEven() {
    }

    /**
     * Leaves posi at 0 and img and title null, so a reader cannot tell this from a real position
     * 0.
     */
    public MyShopEven(int tag, long proId) {
        this.tag = tag;
        this.proId = proId;
    }

    /**
     * The third argument, named propi, is stored in posi.
     */
    public MyShopEven(int tag, long proId, int propi) {
        this.tag = tag;
        this.posi = propi;
        this.proId = proId;
    }

    public MyShopEven(int tag, long proId, int posi, String img, String title) {
        this.tag = tag;
        this.proId = proId;
        this.posi = posi;
        this.img = img;
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosi() {
        return posi;
    }

    public void setPosi(int posi) {
        this.posi = posi;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getProId() {
        return proId;
    }

    public void setProId(long proId) {
        this.proId = proId;
    }
}
