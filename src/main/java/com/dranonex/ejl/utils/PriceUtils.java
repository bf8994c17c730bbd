/*
 * Formats amounts held in fen as yuan with exactly two decimals, and durations in seconds as hours
 * and minutes; the other price methods only delegate.
 */
package com.dranonex.ejl.utils;

import java.math.BigDecimal;

/**
 * 金额以分（long）存放，显示为元 "0.00"
 */
public class PriceUtils {

    public static String formatPrice(long fen) {
        // Example: 12345 gives 123.45 and 5 gives 0.05; movePointLeft already leaves two decimals,
        // so setScale(2) never has to round.
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    public static String format(long fen) {
        return formatPrice(fen);
    }

    public static String formatBalance(long fen) {
        return formatPrice(fen);
    }

    public static String formatAccumulated(long fen) {
        return formatPrice(fen);
    }

    /**
     * 打烊时长（秒，小时*3600+分钟*60）显示为 "X小时Y分"
     */
    public static String formatDuration(long seconds) {
        // Example: 3725 seconds gives 1小时2分; leftover seconds are dropped.
        return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分";
    }
}
