/*
 * Stand-in for the product's web API.
 * Run: java stubs/Api.java <port> <connect data file> <data file>
 * An HTTP server on 127.0.0.1 that routes the paths named by the URL keys of the connect data
 * (the part after host and port; {agentId} matches any one segment) and answers from its data
 * file and from each request:
 *   agentInfoUrl    JSON: agentId from the path, shortcuts, favorites and files rows
 *   agentStatusUrl  JSON: encurid and status      agentDetailUrl  JSON: counsel sections
 *   modeUrl altUrl  JSON: which mode and the guid roomsUrl         JSON: guid and rooms
 *   listUrl         JSON: agents (list_type A) or rooms (O), each with status 10, 20 or 30
 *   reportUrl       JSON: the favorite record (guid, from, to, type, message are required)
 *   selectAgentUrl  XML <RETCODE>: 100 for a known agent with status 10, else 300
 *   queryUrl        XML <retcode>/<message>: 100, or 300 naming a missing report field
 *   domain          XML <retcode>: 100 when encurid and guid are given, else 300
 *   favorUrl historyUrl userMchatUrl printUrl   HTML pages echoing the query
 * Each request is printed as "<key> <query>"; a Proxy-Authorization header as "proxy <value>".
 * Data file lines: "shortcut|favorite|file|section|agent|room <field>|<field>...".
 */
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Api {

	static Map<String, List<String[]>> data = new HashMap<>();
	static Map<String, String> routes = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		for (String line : Files.readAllLines(Paths.get(args[2]), StandardCharsets.UTF_8)) {
			int space = line.indexOf(' ');
			if (space > 0 && !line.startsWith("#")) {
				data.computeIfAbsent(line.substring(0, space), k -> new ArrayList<>()).add(line.substring(space + 1).split("\\|", -1));
			}
		}
		String connect = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8).trim();
		for (String pair : connect.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && (kv[0].endsWith("Url") || kv[0].equals("domain"))) {
				String path = URLDecoder.decode(kv[1], "UTF-8").replaceFirst("^https?://[^/]*", "");
				routes.put(path.replace("{agentId}", "[^/]+"), kv[0]);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(args[0])), 0);
		server.createContext("/", Api::handle);
		server.start();
		System.out.println("api on " + server.getAddress().getPort());
	}

	static void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			if (exchange.getRequestMethod().equals("POST")) {
				query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			}
			query = query == null ? "" : query;
			Map<String, String> params = new HashMap<>();
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
			}
			String proxy = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
			if (proxy != null) {
				System.out.println("proxy " + proxy);
			}
			String key = null;
			for (Map.Entry<String, String> route : routes.entrySet()) {
				if (path.matches(route.getKey())) {
					key = route.getValue();
				}
			}
			System.out.println(key + " " + query);
			String answer = key == null ? null : answer(key, path, params, query);
			byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", answer != null && answer.startsWith("<html") ? "text/html" : "text/plain");
			exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String answer(String key, String path, Map<String, String> p, String query) {
		switch (key) {
		case "agentInfoUrl":
			String agent = path.replaceAll(".*/([^/]+)/[^/]*$", "$1");
			return "{\"retcode\":\"100\",\"agentId\":" + quote(agent) + ",\"shortcuts\":" + rows("shortcut") + ",\"favorites\":"
					+ rows("favorite") + ",\"files\":" + rows("file") + "}";
		case "agentStatusUrl":
			return "{\"retcode\":\"100\",\"encurid\":" + quote(p.get("encurid")) + ",\"status\":\"10\"}";
		case "agentDetailUrl":
			return "{\"sections\":" + objects("section", "id", "name") + "}";
		case "modeUrl":
		case "altUrl":
			return "{\"retcode\":\"100\",\"mode\":" + quote(key.equals("altUrl") ? "alt" : "main") + ",\"guid\":" + quote(p.get("guid")) + "}";
		case "roomsUrl":
			return "{\"retcode\":\"100\",\"guid\":" + quote(p.get("guid")) + ",\"rooms\":" + objects("room", "id", "name", "status") + "}";
		case "listUrl":
			return "A".equals(p.get("list_type")) ? "{\"agents\":" + objects("agent", "id", "name", "status") + "}"
					: "{\"rooms\":" + objects("room", "id", "name", "status") + "}";
		case "reportUrl":
			String missing = missing(p, "guid", "from", "to", "type", "message");
			return "{\"retcode\":" + quote(missing == null ? "100" : "300") + ",\"message\":" + quote(missing == null ? p.get("message") : "missing " + missing) + "}";
		case "selectAgentUrl":
			boolean free = false;
			for (String[] row : data.getOrDefault("agent", new ArrayList<>())) {
				free |= row[0].equals(p.get("selectAgentId")) && row[2].equals("10");
			}
			return "<result><RETCODE>" + (free ? "100" : "300") + "</RETCODE><agent>" + p.get("selectAgentId") + "</agent></result>";
		case "queryUrl":
			String absent = missing(p, "reportId", "clientName", "content");
			return "<?xml version=\"1.0\"?><result><retcode>" + (absent == null ? "100" : "300") + "</retcode><message>"
					+ (absent == null ? "saved" : "missing " + absent) + "</message></result>";
		case "domain":
			String none = missing(p, "encurid", "guid");
			return "<?xml version=\"1.0\"?><result><retcode>" + (none == null ? "100" : "300") + "</retcode></result>";
		default:
			return "<html><body><h1>" + key + "</h1><p>" + query.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
		}
	}

	static String missing(Map<String, String> p, String... names) {
		for (String name : names) {
			if (p.get(name) == null || p.get(name).isEmpty()) {
				return name;
			}
		}
		return null;
	}

	static String rows(String kind) {
		List<String> out = new ArrayList<>();
		for (String[] row : data.getOrDefault(kind, new ArrayList<>())) {
			List<String> fields = new ArrayList<>();
			for (String field : row) {
				fields.add(quote(field));
			}
			out.add("[" + String.join(",", fields) + "]");
		}
		return "[" + String.join(",", out) + "]";
	}

	static String objects(String kind, String... names) {
		List<String> out = new ArrayList<>();
		for (String[] row : data.getOrDefault(kind, new ArrayList<>())) {
			List<String> fields = new ArrayList<>();
			for (int i = 0; i < names.length; i++) {
				fields.add(quote(names[i]) + ":" + quote(row[i]));
			}
			out.add("{" + String.join(",", fields) + "}");
		}
		return "[" + String.join(",", out) + "]";
	}

	static String quote(String text) {
		return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
