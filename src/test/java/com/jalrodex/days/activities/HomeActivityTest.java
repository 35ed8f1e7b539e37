/*
 * Starts HomeActivity through the launcher intent of the app's own package, so the manifest's
 * launcher entry is tested along with what the screen does at start and on its buttons. setUp
 * starts StubServer and clears the static GloableParams.tuijian and total, which would otherwise
 * carry loaded data from one test to the next. Dialogs are looked up by their text through
 * RobolectricHost.dialog, and started activities through the shadow's queue of next started
 * activities.
 */
package com.jalrodex.days.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.ad.words7days.R;
import com.jalrodex.days.GloableParams;
import com.jalrodex.days.RobolectricHost;
import com.jalrodex.days.dao.WordsDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private Application app;

	@Before
	public void setUp() {
		RobolectricHost.startServer();
		GloableParams.tuijian = null;
		GloableParams.total = null;
		app = RuntimeEnvironment.getApplication();
	}

	private HomeActivity start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch);
		return controller.setup().get();
	}

	@Test
	public void launcherStartsHomeWithBadgeUpdateAndNetworkDialogs() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// start relies on this: the launcher intent must resolve to HomeActivity.
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		HomeActivity home = start();
		final TextView badge = (TextView) home.findViewById(R.id.xm_iv_more_num);
		// The badge and the update dialog both appear only after loading, so the test waits for
		// both before checking either.
		RobolectricHost.until(() -> badge.getVisibility() == View.VISIBLE && RobolectricHost.dialog("发现新版本") != null);
		// four apps on the server, this app left out
		assertEquals("3", badge.getText().toString());
		// The network dialog needs no wait; networkDialogContinuesOrClosesTheApp reads it right
		// after start.
		assertNotNull(RobolectricHost.dialog("网络提示"));
	}

	@Test
	public void versionIsCheckedAtMostOnceADay() throws Exception {
		start();
		RobolectricHost.until(() -> RobolectricHost.dialog("发现新版本") != null);
		// The check time lives in the upversion preferences; a value above zero shows the first
		// start recorded it.
		long checked = app.getSharedPreferences("upversion", Context.MODE_PRIVATE).getLong("time", 0);
		assertTrue(checked > 0);
		RobolectricHost.dialog("发现新版本").dismiss();

		// On a second start the badge is awaited only as a sign that loading finished; then no
		// update dialog may show and the stored time must be unchanged.
		final HomeActivity again = start();
		final TextView badge = (TextView) again.findViewById(R.id.xm_iv_more_num);
		RobolectricHost.until(() -> badge.getVisibility() == View.VISIBLE);
		assertNull(RobolectricHost.dialog("发现新版本"));
		assertEquals(checked, app.getSharedPreferences("upversion", Context.MODE_PRIVATE).getLong("time", 0));
	}

	@Test
	public void networkDialogContinuesOrClosesTheApp() {
		HomeActivity home = start();
		Dialog dialog = RobolectricHost.dialog("网络提示");
		dialog.findViewById(R.id.test_yes).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		// A fresh activity is started for the no button because the first one's dialog is already
		// gone.
		HomeActivity other = start();
		RobolectricHost.dialog("网络提示").findViewById(R.id.test_no).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void withoutNetworkItSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dayOpensItsUnitsAfterEmptyingTheWordsTable() {
		WordsDao dao = new WordsDao(app);
		// The word is stored before start so the test shows that opening a day empties the table,
		// not merely that it was empty.
		dao.add("abandon");
		HomeActivity home = start();
		home.findViewById(R.id.xm_iv_day3).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(DayActivity.class.getName(), intent.getComponent().getClassName());
		// Day 3 is passed as the unit file unitSP3.json and the label Day3.
		assertEquals("unitSP3.json", intent.getStringExtra("unit"));
		assertEquals("Day3", intent.getStringExtra("day"));
		assertFalse(dao.find("abandon"));
	}

	@Test
	public void moreAndPromotionOpenTheirScreens() {
		HomeActivity home = start();
		home.findViewById(R.id.xm_iv_more).performClick();
		assertEquals(com.evnevo.more.activities.MoreActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.xm_iv_seven).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Only the host of the view intent is checked, not the full address.
		assertEquals("apps.example", web.getData().getHost());
	}

	@Test
	public void backAsksOnceBeforeLeaving() throws Exception {
		HomeActivity home = start();
		// each press more than two seconds after the last one asks again
		for (int press = 0; press < 3; press++) {
			if (press > 0) {
				// Thread.sleep moves real time, not the looper's clock, so each press comes 2.2 s
				// after the last, past the two-second window, and must ask again instead of
				// leaving.
				Thread.sleep(2200);
			}
			ShadowToast.reset();
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(home.isFinishing());
		}
	}
}
