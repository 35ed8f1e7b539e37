package com.jalrodex.days;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.jalrodex.ad.words7days.R;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * What the tests need of the host: the stub server, the main looper that request threads post
 * back to, the shown dialogs and the app store.
 */
public class RobolectricHost {

	/**
	 * Non-null only while the server from answer() runs in the stub server's place.
	 */
	private static HttpServer answering;

	/** Starts the stub server, stopping the one that answer() started in its place. */
	public static void startServer() {
		if (answering != null) {
			answering.stop(0);
			answering = null;
		}
		try {
			StubServer.start();
		} catch (Exception e) {
			// Wrapped as unchecked so @Before methods need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Stops the stub server and answers every request with status 200 and {@code body} until
	 * startServer().
	 */
	public static void answer(String body) throws IOException {
		StubServer.stop();
		// Backlog 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length counts UTF-8 bytes, not characters, because the two differ for non-ASCII
			// bodies.
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		answering = server;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first delivers results that request threads posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			// The short sleep gives request threads time between checks.
			Thread.sleep(20);
		}
	}

	/** Installs the app store package that the app looks for before opening market links. */
	public static void installStore() {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.qihoo.appstore";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
	}

	/** The shown dialog of MyDialog whose title reads {@code title}, or null. */
	public static Dialog dialog(String title) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView tv = (TextView) dialog.findViewById(R.id.my_dl_tv_title);
			// Shown dialogs include dismissed ones, so isShowing filters them out. tv is null for
			// dialogs with other layouts.
			if (dialog.isShowing() && tv != null && title.contentEquals(tv.getText())) {
				return dialog;
			}
		}
		return null;
	}
}
