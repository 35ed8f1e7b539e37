/*
 * Stand-in for the servers the app calls (api.example, appbg.example, apps.example and
 * update.example, mapped to 127.0.0.1 by stubs/hosts): one JDK HTTP server on 127.0.0.1:80 that
 * answers from the data files in stubs/data.
 *   GET  /more_apps/category.json?label=L           the apps of label L: {"total":"N","data":[...]}
 *   GET  /version_manages/version_update.json?number=N   {"data":[{"version","down_url","app_name"}]}
 *   GET  /pictures/NAME                             the app pictures
 *   POST /feedbacks (content, contact, app_number)  records and prints the feedback:
 *                                                   {"return":"1"}, or "0" when content is empty
 * Anything else is 404.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
	private static final File DATA = new File("stubs/data");
	private static HttpServer server;
	private static final List<Map<String, String>> FEEDBACKS = new CopyOnWriteArrayList<Map<String, String>>();

	/** Starts the server once per JVM; later calls do nothing while it runs. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", StubServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The feedback forms received so far, oldest first. */
	public static List<Map<String, String>> feedbacks() {
		return FEEDBACKS;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = form(ex.getRequestURI().getRawQuery());
			if (path.equals("/more_apps/category.json")) {
				JSONArray apps = JSON.parseObject(read("apps.json")).getJSONArray(query.get("label"));
				if (apps == null) {
					apps = new JSONArray();
				}
				JSONObject body = new JSONObject(true);
				body.put("total", String.valueOf(apps.size()));
				body.put("data", apps);
				send(ex, 200, "application/json", body.toJSONString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/version_manages/version_update.json")) {
				JSONObject version = JSON.parseObject(read("versions.json")).getJSONObject(query.get("number"));
				if (version == null) {
					send(ex, 404, "text/plain", new byte[0]);
					return;
				}
				JSONObject body = new JSONObject();
				body.put("data", new JSONArray(Collections.<Object>singletonList(version)));
				send(ex, 200, "application/json", body.toJSONString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/feedbacks") && ex.getRequestMethod().equals("POST")) {
				Map<String, String> feedback = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				FEEDBACKS.add(feedback);
				System.out.println("feedback: " + feedback);
				String content = feedback.get("content");
				String answer = content == null || content.trim().isEmpty() ? "0" : "1";
				send(ex, 200, "application/json", ("{\"return\":\"" + answer + "\"}").getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/pictures/") && new File(DATA, path).isFile()) {
				send(ex, 200, "image/png", Files.readAllBytes(new File(DATA, path).toPath()));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} finally {
			ex.close();
		}
	}

	static Map<String, String> form(String raw) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return map;
	}

	private static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
