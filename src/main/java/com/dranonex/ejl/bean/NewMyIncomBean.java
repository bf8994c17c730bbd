package com.dranonex.ejl.bean;

import java.util.List;

/**
 * The wallets of a user with their total.
 */
public class NewMyIncomBean {

    private String total;
    private List<WalletsBean> wallets;

    public String getTotal() {
        return total;
    }

    public List<WalletsBean> getWallets() {
        return wallets;
    }

    /**
     * One wallet: its name and its balance as text.
     */
    public static class WalletsBean {

        private String name;
        private String money;

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }
    }
}
