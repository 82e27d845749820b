/*
 * Stand-in ad server (stubs/): not the real ad service, which can't be had here. A small HTTP
 * server on loopback that the ad SDKs reach through the JVM's http.proxyHost / http.proxyPort
 * settings, so their URLs stay as written. It answers the paths the SDKs call; the banner and
 * offer-wall routes are in BannerRoutes, the poster-push routes in PosterRoutes.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {

	/** Every request seen, as "METHOD path?query", for tests and the start log. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, HttpHandler> routes = new LinkedHashMap<String, HttpHandler>();
	private HttpServer server;

	/** A route answers every request whose path ends with the given suffix. */
	public void route(String pathSuffix, HttpHandler handler) {
		routes.put(pathSuffix, handler);
	}

	/** Starts on loopback (port 0 picks a free one) and points the JVM's HTTP proxy at it. */
	public static AdServer start(int port) throws IOException {
		AdServer s = new AdServer();
		BannerRoutes.register(s);
		PosterRoutes.register(s);
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.server.createContext("/", s::dispatch);
		s.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void dispatch(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
		for (Map.Entry<String, HttpHandler> e : routes.entrySet()) {
			if (path.endsWith(e.getKey())) {
				e.getValue().handle(ex);
				return;
			}
		}
		send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
	}

	public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static byte[] readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
