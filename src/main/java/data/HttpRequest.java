/*
 * Builds one request from base, path and the parameter table, optionally through an HTTP proxy,
 * and returns the whole response read as UTF-8. The target URL is rebuilt on every send, so
 * parameters and the proxy must be set before calling it.
 */
package data;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Base64;
import java.util.Hashtable;

import Chatting.Com.ApiClient;

/**
 * One HTTP call to the web API. GET sends the parameters in the query, POST sends them
 * form-encoded in the body.
 */
public final class HttpRequest {

	private String base;
	private String path;
	private String method;
	private Hashtable params = new Hashtable();
	private Proxy proxy = null;
	private String proxyAuth = null;

	public HttpRequest(String base, String path, String method) {
		this.base = base;
		this.path = path;
		this.method = method;
	}

	public final void addParam(String key, String value) {
		params.put(key, value);
	}

	/**
	 * The port must parse as an int; an empty user leaves out the Proxy-Authorization header.
	 */
	public final void setProxy(String host, String port, String user, String pass) {
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.parseInt(port)));
		if (user.length() > 0) {
			proxyAuth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + pass).getBytes());
		}
	}

	/** The response body, or "" when the call fails. */
	public final String send() {
		try {
			String query = ApiClient.buildQueryString(params);
			String target = path.startsWith("http") ? path : base + path;
			if (method.equals(HttpMethods.GET) && query.length() > 0) {
				// Uses & when the target already has a query, e.g. /a?x=1 plus k=v gives
				// /a?x=1&k=v.
				target += (target.indexOf('?') < 0 ? "?" : "&") + query;
			}
			URL url = new URL(target);
			HttpURLConnection connection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
			connection.setRequestMethod(method);
			if (proxyAuth != null) {
				connection.setRequestProperty("Proxy-Authorization", proxyAuth);
			}
			if (method.equals(HttpMethods.POST)) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// An error status makes getInputStream throw, so that case also ends in the catch.
			InputStream in = connection.getInputStream();
			String body = new String(in.readAllBytes(), "UTF-8");
			in.close();
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
