/*
 * Static network helpers: connectivity checks through ConnectivityManager, a status probe with
 * HttpURLConnection, a blocking body fetch with Apache HttpClient, and a body fetch bounded by a
 * five-second join on a worker thread. getNetInfo and returnResponse pass state through static
 * fields, so concurrent calls share and overwrite url, conn and response. CheckVersion calls
 * getContentFromUrl from its own worker thread.
 */
package com.evnevo.more.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetWork {

	

	/**
	 * Shared by every caller of getNetInfo and returnResponse; returnResponse's worker writes
	 * response and the calling thread reads it after the join.
	 */
	static URL url;
	static HttpURLConnection conn;
	static BufferedReader br;
	static String line = "";
	static String info = null;
	static HttpResponse response = null;

	String result = "";
	String strXml = null;
	
	/**
	 * True only when an active network exists and reports connected; no active network gives null
	 * and so false.
	 */
	public static boolean netIsAvailable(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 返回连接成功,没有网络则返回空
	public static String getNetInfo(String path) {
		String info = null;
		try {
			url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			Log.i("info", "没网1111111111");
			conn.setRequestMethod("GET");
			Log.i("info", "没网get");
			if (conn.getResponseCode() == 200) {
				Log.i("info", "200");
				info = "连接成功";

			} else {
				Log.i("info", "没网666666");

			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Three outcomes: the UTF-8 body on 200, an empty string on any other status (for example
	 * 404), or null on an exception. CheckVersion treats the empty string as a success and later
	 * fails to parse it.
	 */
	public static String getContentFromUrl(String url) {
		try {
			Log.i("aa", "111");
			HttpGet request = new HttpGet(url);
			Log.i("aa", "222");
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout", 20000);
			Log.i("aa", "333");
			HttpResponse response = httpClient.execute(request);
			Log.i("aa", "444");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Log.i("aa", "555");
				byte[] bResultXml = EntityUtils.toByteArray(response.getEntity());
				if (bResultXml != null) {
					String strXml = new String(bResultXml, "utf-8");
					System.out.println(strXml);
					return strXml;
				}
			} else {
				return "";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads 4096-byte chunks until -1 and closes the given stream, so the caller must not use it
	 * afterwards.
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}


	/**
	 * The worker executes the request and stores the result in the static response field. The
	 * caller waits up to 5000 ms, then returns null and interrupts the worker if nothing arrived.
	 * Otherwise it reads the body as UTF-8 on the calling thread, whatever the status code.
	 */
	public static String returnResponse(String url) {
		Log.i("aaa", "111");
		final HttpGet request = new HttpGet(url);
		Log.i("aaa", "222");
		final HttpClient httpClient = new DefaultHttpClient();
		Log.i("aaa", "333");
		Thread thread = new Thread() {
			public void run() {
				try {
					Log.i("aaa", "4444444");
					response = httpClient.execute(request);
				} catch (IllegalArgumentException e) {
					Log.i("aaa", "55");
					response = null;
					// Inside the worker, interrupted() is Thread.interrupted(), which clears the
					// worker's own interrupt flag.
					interrupted();
				} catch (ClientProtocolException e) {
					Log.i("aaa", "66");
					response = null;
					interrupted();
				} catch (IOException e) {
					Log.i("aaa", "777");
					response = null;
					interrupted();
					info = null;
				}
			}
		};
		// Cleared before the start so a response left by an earlier call is not taken as this
		// call's result.
		response = null;
		thread.start();
		try {
			thread.join(5000);
			Log.i("aaa", "888");
			if (response == null) {
				thread.interrupt();
			} else {
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * False when the device has no Wi-Fi network entry or that network is not connected.
	 */
	public static boolean isWIFI(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null) {
			if (info.isConnected()) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Same test as isWIFI, applied to the mobile data network.
	 */
	public static boolean isMobile(Context context) {

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null) {
			if (info.isConnected()) {

				return true;
			}
		}
		return false;
	}

}
