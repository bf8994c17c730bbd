/*
 * Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2-android, not served).
 * Writes the SOAP 1.1 request envelope for bodyOut (a SoapObject with simple properties, typed
 * xsd:string unless dotNet) and parses a response envelope into bodyIn.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The request as SOAP 1.1 XML. */
	public String writeRequest() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header />");
		sb.append("<v:Body>");
		if (dotNet) {
			sb.append('<').append(body.getName()).append(" xmlns=\"").append(escape(body.getNamespace())).append("\">");
		} else {
			sb.append("<n0:").append(body.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
					.append(escape(body.getNamespace())).append("\">");
		}
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String name = body.getPropertyName(i);
			Object value = body.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:null=\"true\" />");
			} else {
				sb.append('<').append(name);
				if (!dotNet) {
					sb.append(" i:type=\"d:string\"");
				}
				// Every non-null value goes out as its toString() text marked d:string, numbers
				// and nested SoapObjects included; ksoap2 itself types an Integer as d:int and
				// writes a nested SoapObject as child elements.
				sb.append('>').append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
		sb.append(dotNet ? "</" + body.getName() + ">" : "</n0:" + body.getName() + ">");
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	/**
	 * Reads a response envelope: the first element of the Body becomes bodyIn, a SoapObject whose
	 * properties are its child elements (text children as SoapPrimitive). A Fault becomes a
	 * SoapFault in bodyIn and is thrown.
	 */
	public void parseResponse(byte[] xml) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder b = f.newDocumentBuilder();
			doc = b.parse(new ByteArrayInputStream(xml));
		} catch (Exception e) {
			throw new IOException("not a SOAP envelope: " + new String(xml, StandardCharsets.UTF_8), e);
		}
		NodeList bodies = doc.getElementsByTagNameNS(ENV, "Body");
		if (bodies.getLength() == 0) {
			throw new IOException("no SOAP Body");
		}
		Element first = firstElement(bodies.item(0));
		if (first == null) {
			bodyIn = null;
			return;
		}
		if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
			SoapFault fault = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
			bodyIn = fault;
			throw fault;
		}
		bodyIn = toSoapObject(first);
	}

	private static SoapObject toSoapObject(Element e) {
		SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element c = (Element) n;
			String name = c.getLocalName();
			if (firstElement(c) != null) {
				so.addProperty(name, toSoapObject(c));
			} else {
				so.addProperty(name, new SoapPrimitive(c.getNamespaceURI(), name, c.getTextContent()));
			}
		}
		return so;
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) {
				return n.getTextContent();
			}
		}
		return null;
	}

	static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\r': sb.append("&#13;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}
}
