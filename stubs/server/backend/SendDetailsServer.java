// Stand-in for the quiz backend's /androidphp/send_details.php, which can't be had here.
// Start: java -Djavax.net.ssl.keyStore=KEYSTORE -Djavax.net.ssl.keyStorePassword=PASSWORD
// stubs/server/backend/SendDetailsServer.java FILE (serves HTTPS on 127.0.0.1 port 443 with the
// key in KEYSTORE; each accepted submission is appended to FILE and printed).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.SSLContext;

public class SendDetailsServer {

	public static void main(String[] args) throws Exception {
		start(new File(args[0]));
	}

	public static HttpServer start(File store) throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/androidphp/send_details.php", exchange -> {
			try {
				exchange.sendResponseHeaders(200, 0);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(reply(exchange, store).getBytes(StandardCharsets.UTF_8));
				}
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	static String reply(HttpExchange exchange, File store) throws IOException {
		Map<String, String> form = new HashMap<>();
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		String body = scanner.hasNext() ? scanner.next() : "";
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		String submission = "";
		for (String field : new String[] {"uname", "umob", "uemail"}) {
			String value = form.get(field);
			if (value == null || value.isEmpty()) {
				return "{\"success\":0,\"message\":\"Required field " + field + " is missing\"}";
			}
			submission += (submission.isEmpty() ? "" : "\t") + value;
		}
		synchronized (SendDetailsServer.class) {
			try (Writer writer = new FileWriter(store, true)) {
				writer.write(submission + "\n");
			}
		}
		System.out.println("send_details: " + submission);
		return "{\"success\":1}";
	}
}
