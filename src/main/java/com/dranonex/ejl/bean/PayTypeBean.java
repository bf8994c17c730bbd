/*
 * Describes one selectable pay type by its photo string, its payname and a check state.
 */
package com.dranonex.ejl.bean;

public class PayTypeBean {
    private String photo;
    private String payname;
    /**
     * The constructor never sets this boxed Boolean, so getCheck returns null until setCheck runs.
     * Unboxing it directly, as in if (bean.getCheck()), then throws NullPointerException.
     */
    private Boolean isCheck ;

    public PayTypeBean(String photo, String payname) {
        this.photo = photo;
        this.payname = payname;
    }

    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }
}
