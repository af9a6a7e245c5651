/*
 * Sends GET and POST requests and returns the body decoded as UTF-8. Every connection goes through
 * open, which applies toServer and ten-second connect and read timeouts. readBytes closes the
 * stream and disconnects once it has read. BitmapManager calls open and readBytes directly to get
 * image bytes.
 */
package com.ixnovo.study.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 向服务器发送 GET / POST 请求，返回响应正文。
 */
public class HttpRequest {
	private static final String SERVER = "http://203.0.113.10";
	private static final int TIMEOUT = 10000;

	/**
	 * 系统属性 study.server（如 http://127.0.0.1:8099）给出时，发往 203.0.113.10 的请求改发到那里。
	 */
	public static String toServer(String url) {
		// The property is read on every call, so setting or clearing it redirects later requests
		// at once.
		String server = System.getProperty("study.server");
		if (server != null && url.startsWith(SERVER)) {
			// Only the SERVER prefix is replaced: SERVER + "/VideoPlay/PhoneVideo/DC031" with
			// study.server set to S becomes S + "/VideoPlay/PhoneVideo/DC031".
			return server + url.substring(SERVER.length());
		}
		return url;
	}

	/** GET 请求，params 作为查询参数，可以为 null */
	public static String sendGetRequest(String url, Map<String, String> params) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
			}
		}
		String query = URLEncodedUtils.format(pairs, "UTF-8");
		// Null or empty params give an empty query, so no ? is added; {id=C03} gives url?id=C03.
		return read(open(query.isEmpty() ? url : url + "?" + query));
	}

	/** POST 请求，params 作为表单提交 */
	public static String sendPostRequest(String url, List<NameValuePair> params) throws IOException {
		HttpURLConnection conn = open(url);
		// Enabling output makes HttpURLConnection send a POST carrying the form body.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/** 打开连接，图片加载也经过这里 */
	public static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(toServer(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** 读出响应正文 */
	public static byte[] readBytes(HttpURLConnection conn) throws IOException {
		// HttpURLConnection throws IOException here for statuses of 400 and above, so callers see
		// a failure rather than an error page.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return out.toByteArray();
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	private static String read(HttpURLConnection conn) throws IOException {
		return new String(readBytes(conn), "UTF-8");
	}
}
