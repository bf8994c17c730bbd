/*
 * Stand-in for org.ksoap2.SoapFault (ksoap2-android, not served): a SOAP 1.1 Fault answer.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
