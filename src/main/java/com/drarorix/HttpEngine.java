/*
 * Fetches a url's body as UTF-8 text with a plain blocking GET, so it has to be called off the
 * main thread.
 */
package com.drarorix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpEngine {

	/**
	 * GETs the url and returns the body as a string, or null on any failure.
	 */
	public static String getStringWith(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 10 seconds; a longer stall throws and the method returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int numread;
			while ((numread = in.read(buf)) != -1) {
				out.write(buf, 0, numread);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success and failure alike, after the return value has been computed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
