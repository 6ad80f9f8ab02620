package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stands in for the game's content server (MortalShowdown.jsonUrl, https://content.example/data.json),
 * which can't be had here: serves a data.json over plain HTTP on loopback, read anew on every request,
 * so a changed file is what the next start of the game gets.
 */
public class ContentServer implements HttpHandler {
	final File file;
	final HttpServer server;

	/** Port 0 takes any free port. */
	public ContentServer(File file, int port) throws IOException {
		this.file = file;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/data.json", this);
		server.start();
	}

	/** The address to pass on as jsonUrl. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/data.json";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Arguments: the file to serve (stubs/server/data.json) and the port (8080). */
	public static void main(String[] args) throws IOException {
		ContentServer server = new ContentServer(new File(args.length > 0 ? args[0] : "stubs/server/data.json"),
				args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("Serving " + server.file + " at " + server.getUrl());
	}
}
