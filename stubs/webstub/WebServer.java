/*
 * Stand-in for the product's web server, which cannot be had here (see README). It listens on
 * 127.0.0.1 only, serves the files under a folder by path (config/common.xml, config/splash.png,
 * the permissions XML), and answers functionName=checkSessionId with a Java-serialized String:
 * "1" for a session id it knows, else "0".
 *
 * java -cp target/classes webstub.WebServer PORT FOLDER [SESSIONID ...]
 */
package webstub;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebServer {

	public static HttpServer start(int port, final File folder, final Collection<String> sessionIds)
			throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			if (query != null && parameter(query, "functionName").equals("checkSessionId")) {
				boolean known = sessionIds.contains(parameter(query, "sessionId"));
				exchange.sendResponseHeaders(200, 0);
				try (ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody())) {
					out.writeObject(known ? "1" : "0");
				}
			} else {
				sendFile(exchange, new File(folder, exchange.getRequestURI().getPath()));
			}
		});
		server.start();
		return server;
	}

	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(file.toPath(), out);
		}
	}

	/** The value of name=value in the query, or "" when it is absent. */
	private static String parameter(String query, String name) {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "="))
				return pair.substring(name.length() + 1);
		}
		return "";
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: WebServer PORT FOLDER [SESSIONID ...]");
			System.exit(2);
		}
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]),
				Arrays.asList(Arrays.copyOfRange(args, 2, args.length)));
		System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
