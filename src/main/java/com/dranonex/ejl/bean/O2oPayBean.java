package com.dranonex.ejl.bean;

import java.util.List;

/**
 * Which payment types are shown.
 */
public class O2oPayBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A payment type id and whether it is shown.
     */
    public static class ListBean {

        private int id;
        private boolean show;

        public int getId() {
            return id;
        }

        public boolean isShow() {
            return show;
        }
    }
}
