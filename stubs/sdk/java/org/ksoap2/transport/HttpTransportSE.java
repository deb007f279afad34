// Stand-in for ksoap2-android's HttpTransportSE: POSTs the SOAP 1.1 envelope and parses the reply.
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	private final String url;
	/**
	 * Never read here; in ksoap2 it makes call keep requestDump and responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] body = env.write().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
			conn.setRequestProperty("SOAPAction", soapAction);
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			if (status != 200 && status != 202) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			InputStream in = conn.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, "UTF-8");
			env.parse(parser);
			in.close();
		} finally {
			conn.disconnect();
		}
	}
}
