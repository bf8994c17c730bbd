/*
 * Holds the image URLs of six uploaded photos: the front and back of a card, the front of a credit
 * card, a face photo, and the front and back of an ID.
 */
package com.dranonex.ejl.bean;

/**
 * The urls of the uploaded photos.
 */
public class PhotosBean {

    /**
     * Each URL is a plain string that stays null until set, and only getters are offered.
     */
    private String cardFront;
    private String cardBack;
    private String creditCardFront;
    private String idFace;
    private String idFront;
    private String idBack;

    public String getCardFront() {
        return cardFront;
    }

    public String getCardBack() {
        return cardBack;
    }

    public String getCreditCardFront() {
        return creditCardFront;
    }

    public String getIdFace() {
        return idFace;
    }

    public String getIdFront() {
        return idFront;
    }

    public String getIdBack() {
        return idBack;
    }
}
