// Stand-in for the SDK's servers (outside servers that can't be had here): one small HTTP server on
// 127.0.0.1. Each part's routes file registers the paths its code calls and points that part's
// server setting (a system property) at this server; every answer is computed from the request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class LocalServer {
	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, String> headers = new LinkedHashMap<String, String>();
		public final byte[] body;

		Request(HttpExchange exchange, byte[] body) {
			this.method = exchange.getRequestMethod();
			this.path = exchange.getRequestURI().getPath();
			this.body = body;
			for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
				headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
			}
			parse(exchange.getRequestURI().getRawQuery());
			String type = headers.get("content-type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String query) {
			if (query == null || query.length() == 0) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
				} catch (Exception e) {
					params.put(key, value);
				}
			}
		}

		public String param(String name) {
			return params.get(name);
		}

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	public static class Reply {
		public final int status;
		public final String contentType;
		public final byte[] body;

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply json(Object json) {
			return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}

		public static Reply status(int status) {
			return new Reply(status, "text/plain", new byte[0]);
		}
	}

	private static HttpServer server;
	private static String base;
	private static final Map<String, String> settings = new LinkedHashMap<String, String>();

	/** Starts the server once and installs every part's routes; returns its base URL. */
	public static synchronized String start() {
		if (server != null) {
			// the settings point at this server again, whatever a test did to them since
			for (Map.Entry<String, String> e : settings.entrySet()) {
				System.setProperty(e.getKey(), e.getValue());
			}
			return base;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.setExecutor(Executors.newCachedThreadPool());
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		BdRoutes.install(base);
		SupportRoutes.install(base);
		SuspendRoutes.install(base);
		ReportRoutes.install(base);
		PayRoutes.install(base);
		WukongRoutes.install(base);
		AccountsRoutes.install(base);
		LoginRoutes.install(base);
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("server.") && System.getProperty(name).startsWith(base)) {
				settings.put(name, System.getProperty(name));
			}
		}
		server.start();
		return base;
	}

	public static void route(String path, final Route route) {
		server.createContext(path, exchange -> {
			try {
				Reply reply = route.handle(new Request(exchange, exchange.getRequestBody().readAllBytes()));
				exchange.getResponseHeaders().set("Content-Type", reply.contentType);
				exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
				if (reply.body.length > 0) {
					OutputStream out = exchange.getResponseBody();
					out.write(reply.body);
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
	}
}
