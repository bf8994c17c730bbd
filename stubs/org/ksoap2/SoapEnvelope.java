/*
 * Stand-in for org.ksoap2.SoapEnvelope (ksoap2-android, not served by Maven Central).
 * Only the members the app calls: VER11, bodyIn, bodyOut, setOutputSoapObject.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The parsed response body: a SoapObject, or a SoapFault when the server answered a fault. */
	public Object bodyIn;
	/** The request body. */
	public Object bodyOut;
	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
