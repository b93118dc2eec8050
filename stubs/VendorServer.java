// A stand-in for the vendor's server, on this machine: java stubs/VendorServer.java PORT
// Serves the intro page; /account, the sign-in stand-in, accepts any non-empty user name;
// /license, the licence server's stand-in, always refuses; /sync/ keeps each account's
// cloud files in memory.
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class VendorServer {

	static Map<String, Map<String, byte[]>> clouds = new HashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", VendorServer::handle);
		server.start();
	}

	static synchronized void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = URLDecoder.decode(uri.getRawPath(), "UTF-8");
		String user = "";
		for (String pair : (uri.getRawQuery() + "").split("&")) {
			if (pair.startsWith("user=")) {
				user = URLDecoder.decode(pair.substring(5), "UTF-8");
			}
		}
		byte[] body = null;
		if (path.equals("/downloads/advancedintro.ht")) {
			body = Files.readAllBytes(Paths.get("stubs", path));
		} else if (path.equals("/account") && !user.isEmpty()) {
			body = new byte[0];
		} else if (path.startsWith("/sync/") && !user.isEmpty()) {
			Map<String, byte[]> files = clouds.computeIfAbsent(user, name -> new TreeMap<>());
			String name = path.substring(6);
			if (exchange.getRequestMethod().equals("PUT")) {
				files.put(name, exchange.getRequestBody().readAllBytes());
				body = new byte[0];
			} else {
				body = name.isEmpty() ? String.join("\n", files.keySet()).getBytes("UTF-8") : files.get(name);
			}
		}
		exchange.sendResponseHeaders(body == null ? 403 : 200, body == null || body.length == 0 ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}
}
