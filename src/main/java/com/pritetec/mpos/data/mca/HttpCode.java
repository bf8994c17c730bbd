/*
 * Response key names and code values, all held as non-final static strings.
 */
package com.pritetec.mpos.data.mca;

/**
 * 	http-code
 * 
 */
public class HttpCode {
	public static String RETURNCODE = "RETURNCODE";
	public static String RETURNCON = "RETURNCON";

	public static String MCA00000 = "MCA00000";
	public static String MCA20184 = "";
}
