// Stand-in for ksoap2-android's SoapSerializationEnvelope: writes a SOAP 1.1 request and reads the reply's body.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request envelope; with dotNet the method element carries its namespace as the default one. */
	public String write() {
		SoapObject out = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder();
		xml.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
				.append(" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		String prefix = dotNet ? "" : "n0:";
		xml.append('<').append(prefix).append(out.name)
				.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(out.namespace))
				.append("\" id=\"o0\" c:root=\"1\">");
		for (int i = 0; i < out.names.size(); i++) {
			String name = out.names.get(i);
			// Every property goes out as d:string via String.valueOf, so a null becomes the text
			// null; ksoap2 types numbers and booleans by their class and marks a null with i:null.
			xml.append('<').append(name).append(" i:type=\"d:string\">")
					.append(escape(String.valueOf(out.values.get(i))))
					.append("</").append(name).append('>');
		}
		xml.append("</").append(prefix).append(out.name).append("></v:Body></v:Envelope>\r\n");
		return xml.toString();
	}

	/** Reads Envelope/Body: its first element becomes bodyIn, text-only children become its properties. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = -1;
		SoapObject body = null;
		String childName = null;
		StringBuilder text = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if ("Body".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
					depth = parser.getDepth();
				} else if (depth > 0 && parser.getDepth() == depth + 1 && body == null) {
					if ("Fault".equals(parser.getName())) {
						// A fault is thrown here at once; ksoap2 keeps it as a SoapFault in
						// bodyIn.
						throw new IOException("SOAP fault");
					}
					body = new SoapObject(parser.getNamespace(), parser.getName());
				} else if (body != null && parser.getDepth() == depth + 2) {
					childName = parser.getName();
					text = new StringBuilder();
				}
			} else if (event == XmlPullParser.TEXT && text != null) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG && text != null && parser.getDepth() == depth + 2) {
				body.addProperty(childName, text.toString());
				text = null;
			}
		}
		if (body == null) {
			throw new XmlPullParserException("no SOAP body");
		}
		bodyIn = body;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
