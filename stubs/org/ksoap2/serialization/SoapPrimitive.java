/*
 * Stand-in for org.ksoap2.serialization.SoapPrimitive (ksoap2-android, not served):
 * a simple-typed value of a response, whose toString() is its text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
