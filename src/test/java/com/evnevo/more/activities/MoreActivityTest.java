/*
 * Robolectric tests of MoreActivity. They cover the cache size shown from the app's package stats,
 * clearing the cache, rating and updating through the store, the three outcomes of the update
 * check, and the rows that open other activities. Each test builds a fully set-up activity with
 * start(). Paths that need the store are tried first without it, then with the package added by
 * RobolectricHost.installStore.
 */
package com.evnevo.more.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.jalrodex.ad.words7days.R;
import com.jalrodex.days.RobolectricHost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	private Application app;

	@Before
	public void setUp() {
		RobolectricHost.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	private MoreActivity start() {
		// setup() runs create, start and resume, then makes the activity visible.
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	private String cache(MoreActivity more) {
		return ((TextView) more.findViewById(R.id.xm_tv_common_cache)).getText().toString();
	}

	@Test
	public void showsTheCacheSizeOfTheApp() throws Exception {
		PackageManager pm = app.getPackageManager();
		PackageStats stats = new PackageStats(app.getPackageName());
		// The label shows internal plus external cache, 40960 + 10240 = 51200 bytes, compared
		// through Formatter so the expected text follows its rounding and locale.
		stats.cacheSize = 40960;
		stats.externalCacheSize = 10240;
		shadowOf(pm).addPackage(pm.getPackageInfo(app.getPackageName(), 0), stats);
		MoreActivity more = start();
		// The size appears only after the queued main-looper work runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Formatter.formatFileSize(app, 51200), cache(more));
	}

	@Test
	public void clearCacheEmptiesOnlyTheCache() throws Exception {
		File cached = new File(app.getCacheDir(), "page.tmp");
		File kept = new File(app.getFilesDir(), "notes.txt");
		// One file goes in the cache directory and one in the files directory; only the first may
		// disappear.
		assertTrue(cached.createNewFile() && kept.createNewFile());
		MoreActivity more = start();
		more.findViewById(R.id.xm_rl_common_remove).performClick();
		assertFalse(cached.exists());
		assertTrue(kept.exists());
		// After clearing, the label is the literal 0KB rather than Formatter output.
		assertEquals("0KB", cache(more));
	}

	@Test
	public void rateOpensTheStoreOnlyWhenItIsInstalled() {
		MoreActivity more = start();
		more.findViewById(R.id.xm_rl_common_score).performClick();
		assertEquals("请下载360手机助手", ShadowToast.getTextOfLatestToast());
		// Without the store, nothing is started; only a toast appears.
		assertNull(shadowOf(more).getNextStartedActivity());

		RobolectricHost.installStore();
		more.findViewById(R.id.xm_rl_common_score).performClick();
		assertEquals("market://details?id=com.jalrodex.ad.words7days",
				shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void checkForUpdatesShowsTheUpdateDialogWhenTheServerIsNewer() throws Exception {
		MoreActivity more = start();
		more.findViewById(R.id.xm_rl_common_update).performClick();
		// A progress dialog shows while the version request runs.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		RobolectricHost.until(() -> RobolectricHost.dialog("发现新版本") != null);
		Dialog update = RobolectricHost.dialog("发现新版本");
		// The negative button closes the update dialog without opening anything.
		update.findViewById(R.id.test_no).performClick();
		assertFalse(update.isShowing());

		// confirm: the store when it is there, else the toast
		more.findViewById(R.id.xm_rl_common_update).performClick();
		RobolectricHost.until(() -> RobolectricHost.dialog("发现新版本") != null);
		// Confirming without the store shows a toast; with the store, the market link opens and
		// the dialog closes.
		RobolectricHost.dialog("发现新版本").findViewById(R.id.test_yes).performClick();
		assertEquals("请下载360手机助手", ShadowToast.getTextOfLatestToast());
		RobolectricHost.installStore();
		more.findViewById(R.id.xm_rl_common_update).performClick();
		RobolectricHost.until(() -> RobolectricHost.dialog("发现新版本") != null);
		update = RobolectricHost.dialog("发现新版本");
		update.findViewById(R.id.test_yes).performClick();
		assertEquals("market://details?id=com.jalrodex.ad.words7days",
				shadowOf(more).getNextStartedActivity().getDataString());
		assertFalse(update.isShowing());
	}

	@Test
	public void checkForUpdatesSaysWhenTheAppIsUpToDate() throws Exception {
		// the server's version is 1.1
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		// Matching versions give a toast and no update dialog.
		start().findViewById(R.id.xm_rl_common_update).performClick();
		RobolectricHost.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(RobolectricHost.dialog("发现新版本"));
	}

	@Test
	public void checkForUpdatesAsksToCheckTheNetworkWhenTheServerIsDown() throws Exception {
		// With the server stopped, the request fails: a toast asks for a network check and the
		// progress dialog is closed. The finally block restarts the server even if an assertion
		// fails.
		StubServer.stop();
		try {
			start().findViewById(R.id.xm_rl_common_update).performClick();
			RobolectricHost.until(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			RobolectricHost.startServer();
		}
	}

	@Test
	public void rowsOpenFeedbackAndRelatedAppsAndBackCloses() {
		MoreActivity more = start();
		more.findViewById(R.id.xm_rl_common_feedback).performClick();
		// The feedback row and the related-apps row each start one activity, checked by component
		// class name; the back icon finishes the activity.
		assertEquals(FeedBackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.xm_rl_common_xlyy).performClick();
		Intent apps = shadowOf(more).getNextStartedActivity();
		assertNotNull(apps);
		assertEquals(AppsActivity.class.getName(), apps.getComponent().getClassName());
		more.findViewById(R.id.xm_iv_common_back).performClick();
		assertTrue(more.isFinishing());
	}
}
