/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.module.common.swiper;

/** The tracks read from a card (ASCII track text). */
public class SwipResult {
    private final SwipResultType rsltType;
    private final byte[] secondTrackData;
    private final byte[] thirdTrackData;
    private final String validDate;
    private final String serviceCode;
    private final AccountInfo account;

    public SwipResult(SwipResultType rsltType, byte[] secondTrackData, byte[] thirdTrackData, String validDate,
                      String serviceCode, AccountInfo account) {
        this.rsltType = rsltType;
        this.secondTrackData = secondTrackData;
        this.thirdTrackData = thirdTrackData;
        this.validDate = validDate;
        this.serviceCode = serviceCode;
        this.account = account;
    }

    public SwipResultType getRsltType() {
        return rsltType;
    }

    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    public byte[] getThirdTrackData() {
        return thirdTrackData;
    }

    /** YYMM. */
    public String getValidDate() {
        return validDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public AccountInfo getAccount() {
        return account;
    }
}
