// Stand-in for ksoap2's SoapSerializationEnvelope, for this project's build and tests; not the real library.
// It writes the SOAP 1.1 document in the one form this project's calls ask for (implicitTypes,
// dotNet, no adornments): no type attributes, the method element in its namespace as the default one.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean implicitTypes;
	public boolean dotNet;
	private boolean addAdornments = true;
	private SoapObject bodyOut;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setAddAdornments(boolean addAdornments) {
		this.addAdornments = addAdornments;
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** The whole request document. */
	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		bodyOut.write(xml);
		xml.append("</soap:Body></soap:Envelope>");
		return xml.toString();
	}
}
