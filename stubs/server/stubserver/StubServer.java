// Stand-in for the app's back-end servers, which can't be had here: the shop API (api.php on AppConfig.serverUrl),
// the POS server (ipServerUrl) and the card-payment gateway (paygateUrl, uploadUrl). One plain HTTP server on this
// machine, state in memory. Modules add their endpoints: api("m", "a", handler) for api.php calls, or contexts of their own.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
	public static final int OK = 10000;
	public static final Gson GSON = new GsonBuilder().serializeNulls().create();

	/** One api.php call: its form fields (and uploaded files, by field name). */
	public static class Call {
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public String m, a;

		public String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		/** The required field, or a refusal naming it. */
		public String need(String key) {
			String v = params.get(key);
			if (v == null || v.isEmpty()) {
				throw new Refused(40001, "缺少参数" + key);
			}
			return v;
		}
	}

	/** Thrown by a handler: the reply is the envelope with this code and message. */
	public static class Refused extends RuntimeException {
		public final int code;

		public Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public interface Handler {
		/** Returns the "data" of the reply (null for none); the message is "ok". */
		Object handle(Call call) throws Exception;
	}

	public final Map<String, Handler> api = new ConcurrentHashMap<>();
	/** Tokens handed out at login: access_token → user id. */
	public final Map<String, String> tokens = new ConcurrentHashMap<>();
	public Accounts accounts;
	public Store store;
	private final HttpServer http;

	public StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::serveApi);
		Modules.install(this);
		http.start();
	}

	public HttpServer http() {
		return http;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The base URL that the app's serverUrl setting takes, with its trailing slash. */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public void api(String m, String a, Handler handler) {
		api.put(m + "/" + a, handler);
	}

	/** The user id that the call's access_token and usid stand for, or a refusal. */
	public String user(Call call) {
		String id = tokens.get(call.get("access_token"));
		if (id == null || !id.equals(call.get("usid"))) {
			throw new Refused(20001, "登录已过期，请重新登录");
		}
		return id;
	}

	public static Map<String, Object> envelope(int code, String msg, Object data) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("code", code);
		result.put("msg", msg);
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("result", result);
		if (data != null) {
			reply.put("data", data);
		}
		return reply;
	}

	private void serveApi(HttpExchange ex) throws IOException {
		Call call = new Call();
		Object reply;
		try {
			readParams(ex, call);
			call.m = call.get("m");
			call.a = call.get("a");
			Handler h = api.get(call.m + "/" + call.a);
			if (h == null) {
				send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (call.params.containsKey("access_token") || call.params.containsKey("usid")) {
				user(call);
			}
			Object data = h.handle(call);
			reply = envelope(OK, data instanceof String ? (String) data : "ok", data instanceof String ? null : data);
		} catch (Refused r) {
			reply = envelope(r.code, r.getMessage(), null);
		} catch (Exception e) {
			reply = envelope(50000, String.valueOf(e), null);
		}
		sendJson(ex, reply);
	}

	public static void sendJson(HttpExchange ex, Object reply) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	public static byte[] body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			in.transferTo(bo);
			return bo.toByteArray();
		}
	}

	/** Query and body fields: url-encoded or multipart form. */
	public static void readParams(HttpExchange ex, Call call) throws IOException {
		decodeForm(ex.getRequestURI().getRawQuery(), call.params);
		byte[] body = body(ex);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
		} else {
			decodeForm(new String(body, StandardCharsets.UTF_8), call.params);
		}
	}

	public static void decodeForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void readMultipart(byte[] body, String boundary, Call call) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			int n = head.indexOf("name=\"");
			if (n < 0) {
				continue;
			}
			String name = head.substring(n + 6, head.indexOf('"', n + 6));
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=\"")) {
				call.files.put(name, bytes);
			} else {
				call.params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	/** Runs the stand-in on the given port (0: a free one) until stopped. */
	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stub server at " + s.url());
	}
}
