/*
 * An int code for magnetic cards and a non-final string label.
 */
package com.pritetec.mpos.data.constant;

public class CardType {
    public static final int MAGNETICCARD=0;
    public static  String MAGNETIC_CARD= "MAGNETIC_CARD";//磁条卡IC卡

}
