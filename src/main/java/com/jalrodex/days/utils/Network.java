/*
 * Static HTTP and connectivity helpers: a connectivity check, a status probe, a GET that returns
 * the body text, a stream-to-bytes copier, and a GET on a worker thread capped at 5 s. Per-call
 * state such as the connection, URL and response sits in static fields, so every caller of the
 * class shares it.
 */
package com.jalrodex.days.utils;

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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Network {

	/**
	 * Static, so these values live across calls and are shared by all threads that call in.
	 */
	static String line = "";
	static HttpURLConnection conn;
	static URL url;
	static BufferedReader br;
	static String info = null;

	// 判断是否有网络
	public static boolean netIsAvailable(Context context) {
		// Returns true only when an active network exists and reports itself connected; with no
		// active network the info is null and the result is false.
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();

		if (info != null && info.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	// 通过获取服务器状态来判断是否有网络
	public static String getNetInfo(String path) {
		// Returns non-null only when the server answers 200; any other status or any exception
		// leaves the result null.
		String result = null;
		try {
			url = new URL(path);
			// 1.获取HTTpurlconnection对象
			conn = (HttpURLConnection) url.openConnection();
			// 2.设置连接超时时间 10000
			conn.setConnectTimeout(10000);
			Log.i("info", "\u00fb\ufffd\ufffd1111111111");
			// 3.设置请求模式get
			conn.setRequestMethod("GET");
			Log.i("info", "\u00fb\ufffd\ufffd1get");
			// 4.判断请求是否成功
			if (conn.getResponseCode() == 200) {
				Log.i("info", "200");
				result = "\ufffd\ufffd\ufffd\u04f3\u0279\ufffd";
			} else {
				Log.i("info", "\u00fb\ufffd\ufffd1666666");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Three outcomes: the UTF-8 body on status 200, an empty string on any other status, and null
	 * on an exception or when no bytes come back.
	 */
	public static String getContentFromUrl(String url) {
		try {
			Log.i("aa", "111");
			HttpGet request = new HttpGet(url);
			Log.i("aa", "222");
			HttpClient httpClient = new DefaultHttpClient();
			Log.i("aa", "333");
			HttpResponse response = httpClient.execute(request);
			Log.i("aa", "444");
			// A 404, for example, returns "" rather than null, so a caller that checks only for
			// null will pass empty text on.
			if (response.getStatusLine().getStatusCode() != 200) {
				return "";
			}
			Log.i("aa", "555");
			byte[] bResultXml = EntityUtils.toByteArray(response
					.getEntity());
			if (bResultXml != null) {
				String strXml = new String(bResultXml, "utf-8");
				System.out.println(strXml);
				return strXml;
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
	 * 从输入流中获取字节数组
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		// Copies in 4 KB chunks until read returns -1, then closes both streams, so the caller
		// must not use inStream afterwards.
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 4];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

	/**
	 * Written by the worker thread in returnResponse and read by the calling thread after the
	 * join.
	 */
	static HttpResponse response = null;

	/**
	 * Returns the body of the reply, or null when the request failed or took over 5 s.
	 */
	public static String returnResponse(final String url) {
		Log.i("aaa", "111");
		// 1.实例话请求对象
		final HttpGet request = new HttpGet(url);
		Log.i("aaa", "222");
		// 2.实例化HTTPClient
		final HttpClient httpClient = new DefaultHttpClient();
		Log.i("aaa", "333");
		// 3.数据执行与解包
		// 耗时操作放到子线程中去
		Thread hth = new Thread() {
			public void run() {
				try {
					Log.i("aaa", "4444444");
					response = httpClient.execute(request);
				} catch (IllegalArgumentException e1) {
					Log.i("aaa", "55");
					response = null;
					interrupted();
				} catch (ClientProtocolException e1) {
					Log.i("aaa", "66");
					response = null;
					interrupted();
				} catch (IOException e1) {
					Log.i("aaa", "777");
					response = null;
					interrupted();
					info = null;
				}

			}

		};
		// Reset before the worker starts, so a response left over from an earlier call cannot be
		// taken for this one.
		response = null;
		hth.start();
		try {
			// Waits at most 5 s for the worker to finish.
			hth.join(5000);
			Log.i("aaa", "888");
			// A null response means the request failed or was still running when the wait ended;
			// for example, a reply after 7 s finds join returned at 5 s, so the worker is
			// interrupted and null is returned.
			if (response == null) {
				hth.interrupt();
			} else {
				// The body is decoded as UTF-8 on the calling thread.
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	String result = "";
	String strXml = null;

}
