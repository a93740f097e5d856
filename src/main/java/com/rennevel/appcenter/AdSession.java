/*
 * Downloads URLs into byte arrays through one shared Apache HttpClient, built on first use with a
 * thread-safe connection manager. shutdown releases the client's connections and drops it.
 */
package com.rennevel.appcenter;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class AdSession {
	private static HttpClient httpClient = null;
	public static void shutdown() {
		if (httpClient != null) {
			ClientConnectionManager connectionManager = httpClient.getConnectionManager();
			if (connectionManager != null)
				connectionManager.shutdown();
			// Clearing the field makes the next downloadBytes call build a new client.
			httpClient = null;
		}
	}

	/**
	 * Returns the response body only for status 200. Any other status and any exception return
	 * null, and callers treat null or an empty array as a failed download.
	 */
	public static byte[] downloadBytes(String url) {
		try {
			HttpGet request = new HttpGet(url);
			if (httpClient == null) {
				HttpParams params = new BasicHttpParams();
				
				HttpProtocolParams.setContentCharset(params, "UTF-8");
				// Timeouts: up to 4 s to get a pooled connection, 5 s to connect and 6 s of
				// silence while reading.
				ConnManagerParams.setTimeout(params, 4000);
				HttpConnectionParams.setSoTimeout(params, 6000);
				HttpConnectionParams.setConnectionTimeout(params, 5000);
				
				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				// Plain http uses port 80 and https uses port 443. A URL with any other scheme
				// fails and returns null.
				httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
			}
			HttpResponse httpResponse = httpClient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toByteArray(httpResponse.getEntity());
			} else {
				// Aborting releases the connection, because the body of a non-200 response is
				// never read.
				request.abort();
			}
		} catch (ClientProtocolException e) {
			Log.w("DHttpClient", "Http Download Image clientProtocolException:" + url);
		} catch (IOException e) {
			Log.w("DHttpClient", "Http Download Image Connection failed:" + url);
		} catch (Exception e) {
			Log.w("DHttpClient", "Http Download Image exception:" + url);
		}
		return null;
	}
}
