/*
 * Stand-in for the app's question-bank server, which cannot be had. It holds one placeholder
 * image a paper (papers/<n>.png beside this file), answers the practice sets' POST of
 * "papername" to /clients/MathApp/index.php with that paper's URL on the host name it was asked
 * under, and serves the image at that URL. An unknown or missing papername gets 404.
 * Run from the project's root: java stubs/questionbank/QuestionBankServer.java
 */
package questionbank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionBankServer {

	private static final String INDEX = "/clients/MathApp/index.php";
	private static final String PAPERS = "/clients/MathApp/papers/";

	/** The papernames asked for, in order. */
	public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

	private final Map<String, File> papers = new HashMap<String, File>();
	private final HttpServer server;

	public QuestionBankServer(File folder, int port) throws IOException {
		for (File f : folder.listFiles()) {
			papers.put(f.getName().replaceFirst("\\.png$", ""), f);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(INDEX, this::index);
		server.createContext(PAPERS, this::paper);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void index(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String name = null;
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("papername")) {
				name = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
			}
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		asked.add(String.valueOf(name));
		System.out.println("paper " + name + " asked for under " + host);
		if (!"POST".equals(ex.getRequestMethod()) || !papers.containsKey(name)) {
			notFound(ex);
			return;
		}
		String url = "http://" + host + PAPERS + name + ".png";
		reply(ex, 200, url.getBytes(StandardCharsets.UTF_8), "text/plain");
	}

	private void paper(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(PAPERS.length()).replaceFirst("\\.png$", "");
		File f = papers.get(name);
		if (f == null) {
			notFound(ex);
		} else {
			reply(ex, 200, Files.readAllBytes(f.toPath()), "image/png");
		}
	}

	private static void notFound(HttpExchange ex) throws IOException {
		reply(ex, 404, "no such paper".getBytes(StandardCharsets.UTF_8), "text/plain");
	}

	private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		new QuestionBankServer(new File("stubs/questionbank/papers"), 80);
		System.out.println("question-bank stand-in on 127.0.0.1:80");
	}
}
