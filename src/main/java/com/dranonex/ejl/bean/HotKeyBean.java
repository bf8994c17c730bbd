package com.dranonex.ejl.bean;

/**
 * A hot search word.
 */
public class HotKeyBean {

    private String searchWord;

    public String getSearchWord() {
        return searchWord;
    }
}
