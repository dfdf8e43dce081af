package com.drarorix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/** A local HTTP server on 127.0.0.1 that answers by path and keeps every request. */
final class LoopbackServer {
	final HttpServer server;
	/**
	 * Holds the full request URIs, query strings included, in arrival order; the lists are
	 * thread-safe because handlers run on pool threads while tests read them.
	 */
	final List<String> queries = new CopyOnWriteArrayList<>();
	final List<String> bodies = new CopyOnWriteArrayList<>();
	/**
	 * Routes are keyed by path only, so one route serves every query string on that path.
	 */
	final Map<String, HttpHandler> routes = new ConcurrentHashMap<>();

	LoopbackServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			// The body is read before routing, so it is recorded even for paths with no handler.
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			queries.add(ex.getRequestURI().toString());
			bodies.add(body);
			HttpHandler h = routes.get(ex.getRequestURI().getPath());
			if (h != null) {
				h.handle(ex);
			} else {
				// A length of -1 sends the headers with no body.
				ex.sendResponseHeaders(404, -1);
				ex.close();
			}
		});
		// A cached pool gives each request its own thread, so a handler that blocks does not hold
		// back other requests.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	String url(String path) {
		// Uses the bound port, which is the real one when the server was created with port 0.
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	void answer(String path, byte[] body) {
		routes.put(path, ex -> {
			// Declares the exact length first, then writes the bytes and closes.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
	}

	void answerUpdate(String path, String url, String md5) {
		// Builds the update answer JSON, shaped as {"update":true,"url":"...","md5sum":"..."},
		// with the update flag always true.
		answer(path, ("{\"update\":true,\"url\":\"" + url + "\",\"md5sum\":\"" + md5 + "\"}").getBytes());
	}

	void stop() {
		server.stop(0);
	}

	/**
	 * Returns an address on a port that a server held and then released, for tests that need a
	 * connection to fail.
	 */
	static String deadUrl(String path) throws IOException {
		LoopbackServer s = new LoopbackServer(0);
		s.stop();
		return s.url(path);
	}

	static String md5(byte[] data) throws Exception {
		// Signum 1 keeps the digest positive and %032x pads with leading zeros, so a digest whose
		// first byte is 0 still gives 32 hex digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	/** Idles the main looper until the condition gives a value other than null or false; 15 s at most. */
	static <T> T await(Supplier<T> condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling on each pass runs the work that background threads posted to the main thread
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Polls every 20 ms.
			Thread.sleep(20);
		}
	}
}
