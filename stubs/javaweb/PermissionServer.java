/*
 * Stand-in for the JavaWeb permission server (a sign-in service that is not rebuilt here): a small
 * HTTP server on a loopback port that knows the users it is given. POST /login takes the login JSON
 * and answers code 0 with a new session for a right password, else code 1 and a message;
 * POST /pageButtons answers code 0 with the page's buttons for a session it gave out (sent as the
 * Cookie header), else code 1.
 */
package javaweb;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionServer {

	private final ObjectMapper mapper = new ObjectMapper();

	private final Map<String, String[]> users = new ConcurrentHashMap<String, String[]>();

	private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();

	private final HttpServer server;

	public PermissionServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/login", this::login);
		server.createContext("/pageButtons", this::pageButtons);
	}

	public void addUser(String code, String password, String name) {
		users.put(code, new String[] { password, name });
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void login(HttpExchange exchange) throws IOException {
		Map<?, ?> request = mapper.readValue(exchange.getRequestBody(), Map.class);
		String[] user = users.get(String.valueOf(request.get("code")));
		if (user == null || !user[0].equals(request.get("password"))) {
			reply(exchange, response(1, "用户名或密码错误"));
			return;
		}
		Map<String, Object> sessionInfo = new LinkedHashMap<String, Object>();
		sessionInfo.put("session", "JSESSIONID=" + UUID.randomUUID());
		sessionInfo.put("uid", String.valueOf(String.valueOf(request.get("code")).hashCode() & 0x7fffffff));
		sessionInfo.put("userCode", request.get("code"));
		sessionInfo.put("userName", user[1]);
		sessions.put((String) sessionInfo.get("session"), sessionInfo);
		Map<String, Object> response = response(0, "OK");
		response.put("sessionInfo", sessionInfo);
		reply(exchange, response);
	}

	private void pageButtons(HttpExchange exchange) throws IOException {
		Map<?, ?> request = mapper.readValue(exchange.getRequestBody(), Map.class);
		Map<String, Object> sessionInfo = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
		if (sessionInfo == null) {
			reply(exchange, response(1, "会话已失效,请重新登录"));
			return;
		}
		Map<String, Object> response = response(0, "OK");
		response.put("sessionInfo", sessionInfo);
		response.put("buttons", List.of(request.get("formtype") + ".save", request.get("formtype") + ".query"));
		reply(exchange, response);
	}

	private static Map<String, Object> response(int code, String message) {
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		response.put("code", code);
		response.put("message", message);
		return response;
	}

	private void reply(HttpExchange exchange, Map<String, Object> response) throws IOException {
		byte[] body = mapper.writeValueAsBytes(response);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
