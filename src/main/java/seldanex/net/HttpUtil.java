/*
 * Sends HTTP GET and PUT requests and returns the full response body as bytes. Both go through
 * open, which swaps the fixed server prefix for the seldanex.server system property when that is
 * set. Both also go through read, which throws an IOException reading "HTTP" plus the code for any
 * status but 200.
 */
package seldanex.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	/** seldanex.server, when set, replaces the vendor's server. */
	static HttpURLConnection open(String url) throws IOException {
		String server = System.getProperty("seldanex.server"); //$NON-NLS-1$
		if (server != null) {
			url = url.replace("https://www.vendor.example", server); //$NON-NLS-1$
		}
		return (HttpURLConnection) new URL(url).openConnection();
	}

	public static byte[] download(String url) throws IOException {
		return read(open(url));
	}

	public static byte[] upload(String url, byte[] data) throws IOException {
		HttpURLConnection connection = open(url);
		connection.setRequestMethod("PUT"); //$NON-NLS-1$
		// Output must be enabled before getOutputStream, and the body is closed before the
		// response code is read.
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(data);
		out.close();
		return read(connection);
	}

	static byte[] read(HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code); //$NON-NLS-1$
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
