// Working replacement of the app's SOAP backend (the real one can't be had): in-memory, on 127.0.0.1 only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Answers the SOAP 1.1 call that ServiceClient sends (property XmlString holding the request JSON)
 * and dispatches on _ServiceController and _ServiceMethod to one handler per method:
 * the class server.&lt;Controller&gt; (e.g. SystemController) and its method of the same name.
 */
public class Backend implements HttpHandler {
	public static final int PORT = 18080;
	private static HttpServer http;
	private static Store store;

	/** Starts the server once per class loader, on the port that R.string.serviceBody names. */
	public static synchronized Store start() throws Exception {
		if (http == null) {
			store = new Store();
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			http.createContext("/service", new Backend());
			http.createContext("/img/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws java.io.IOException {
					byte[] image = store.images.get(exchange.getRequestURI().getPath().substring("/img/".length()));
					exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
					if (image != null) {
						exchange.getResponseBody().write(image);
					}
					exchange.close();
				}
			});
			http.setExecutor(Executors.newFixedThreadPool(4));
			http.start();
		}
		return store;
	}

	/** Drops all kept data and loads the seed file again. */
	public static synchronized Store reset() throws Exception {
		start();
		store.load();
		return store;
	}

	public static Store store() {
		return store;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend on http://127.0.0.1:" + PORT + "/service");
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String request = requestJson(exchange.getRequestBody());
			String reply = dispatch(new JSONObject(request)).toString();
			byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<serviceAdapterResponse xmlns=\"http://service.example\"><serviceAdapterResult>"
					+ escape(reply) + "</serviceAdapterResult></serviceAdapterResponse></soap:Body></soap:Envelope>")
					.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// A failure gets a bare 500 with no body, not the soap:Fault element a SOAP 1.1
				// service returns.
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static String requestJson(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;) {
			buf.write(chunk, 0, n);
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(buf.toByteArray()));
		NodeList nodes = doc.getElementsByTagNameNS("*", "XmlString");
		return nodes.item(0).getTextContent();
	}

	/** One handler per (controller, method); the member's and the app's stored state add the forced-logout flags. */
	static JSONObject dispatch(JSONObject req) throws Exception {
		String controller = req.optString("_ServiceController");
		String name = req.optString("_ServiceMethod");
		synchronized (store) {
			JSONObject reply;
			try {
				Class<?> type = Class.forName("server." + Character.toUpperCase(controller.charAt(0)) + controller.substring(1));
				Method method = type.getMethod(name, Store.class, Req.class);
				reply = (JSONObject) method.invoke(null, store, new Req(req));
			} catch (ClassNotFoundException | NoSuchMethodException e) {
				reply = Reply.fail("unknown method " + controller + "." + name);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (!(cause instanceof Reply.Failure)) {
					throw (Exception) cause;
				}
				reply = Reply.fail(cause.getMessage());
			}
			JSONObject member = store.find("members", "memberid", req.optString("_MemberID"));
			if (member != null && "1".equals(member.optString("threatened"))) {
				reply.put("_flag", "1");
			}
			if (member != null && "1".equals(member.optString("locked"))) {
				reply.put("_lock", "1");
			}
			if ("1".equals(store.app.optString("locked"))) {
				reply.put("_appis", "1");
			}
			return reply;
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
