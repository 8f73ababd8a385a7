/*
 * Stand-in for com.objectsol.parser.JSONParser, a library that is not served anywhere: a small
 * HTTP client that sends a GET or POST request and returns the response body.
 */
package com.objectsol.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class JSONParser {

	public JSONParser() {
	}

	/**
	 * Each element of params gives "name=value" through toString(). GET appends them to the URL
	 * as the query, POST sends them form-encoded. Failures are thrown to the caller.
	 */
	public String makeHttpRequest(String url, String method, List<?> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (Object param : params) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(param);
		}
		if ("GET".equals(method) && query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if ("POST".equals(method)) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
