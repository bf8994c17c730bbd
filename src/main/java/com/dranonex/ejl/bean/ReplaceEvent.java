/*
 * Carries one card action request as an event object: a replace flag, an int id, and the image,
 * name and number strings of the card, all fixed by the constructor.
 */
package com.dranonex.ejl.bean;

/**
 * Asks the card screen to open the actions of a card.
 */
public class ReplaceEvent {

    private boolean replace;
    private int id;
    private String reImage;
    private String reName;
    private String reNumb;

    /**
     * No argument is checked, so the receiver gets exactly what the sender passed.
     */
    public ReplaceEvent(boolean replace, int id, String reImage, String reName, String reNumb) {
        this.replace = replace;
        this.id = id;
        this.reImage = reImage;
        this.reName = reName;
        this.reNumb = reNumb;
    }

    public boolean isReplace() {
        return replace;
    }

    public int getId() {
        return id;
    }

    public String getReImage() {
        return reImage;
    }

    public String getReName() {
        return reName;
    }

    public String getReNumb() {
        return reNumb;
    }
}
