// Stand-in for ksoap2's SoapObject, for this project's build and tests; not the real library.
// A SOAP method call: its namespace, its name and its parameters in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
	}

	/** Writes <name xmlns="namespace"><param>value</param>...</name>, text XML-escaped. */
	void write(StringBuilder xml) {
		xml.append('<').append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
		for (PropertyInfo property : properties) {
			xml.append('<').append(property.name).append('>');
			if (property.value != null) {
				xml.append(escape(property.value.toString()));
			}
			xml.append("</").append(property.name).append('>');
		}
		xml.append("</").append(name).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
