/*
 * Pulls the resultStatus value out of an Alipay result string. Call parse before getResultStatus,
 * which stays null until a matching item is found.
 */
package com.dranonex.ejl.utils;

import android.text.TextUtils;

/**
 * 支付宝支付结果 "resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {

    private static final String STATUS_PREFIX = "resultStatus={";

    private final String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Example: the string splits on ';' into three items, and the first yields 9000 once the
        // prefix and closing brace are cut off; a later matching item would overwrite it.
        for (String item : rawResult.split(";")) {
            if (item.startsWith(STATUS_PREFIX) && item.endsWith("}")) {
                resultStatus = item.substring(STATUS_PREFIX.length(), item.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
