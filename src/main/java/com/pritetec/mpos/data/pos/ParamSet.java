/*
 * Holds a single public int constant, SEARCHDEVICECODE, set to 100.
 */
package com.pritetec.mpos.data.pos;

public class ParamSet {

	public static final int SEARCHDEVICECODE = 100;

}
