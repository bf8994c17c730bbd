/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.module.common.emv;

/** The host answer handed back to the card after going online (authorisation response code, tag 8A). */
public class SecondIssuanceRequest {
    private String authorisationResponseCode;

    public String getAuthorisationResponseCode() {
        return authorisationResponseCode;
    }

    public void setAuthorisationResponseCode(String authorisationResponseCode) {
        this.authorisationResponseCode = authorisationResponseCode;
    }
}
