package com.zaltatra.core.net;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * JSON over HTTP: every answer is parsed as a JSON object. A status other than 200 or an empty
 * body is an IOException, never a null result.
 */
public class HttpClient {

	private static final int TIMEOUT = 15000;

	private static HttpClient instance;

	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	public JSONObject get(String url) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		return readJson(conn);
	}

	/**
	 * Posts params as a UTF-8 JSON body. The flag is accepted for the callers' sake; every request
	 * is sent the same way.
	 */
	public JSONObject postJson(String url, JSONObject params, boolean flag) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		byte[] body = (params == null ? "{}" : params.toString()).getBytes("UTF-8");
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		return readJson(conn);
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private JSONObject readJson(HttpURLConnection conn) throws Exception {
		try {
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try {
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
			} finally {
				in.close();
			}
			String text = buf.toString("UTF-8").trim();
			if (text.length() == 0) {
				throw new IOException("empty answer from " + conn.getURL());
			}
			return new JSONObject(text);
		} finally {
			conn.disconnect();
		}
	}
}
