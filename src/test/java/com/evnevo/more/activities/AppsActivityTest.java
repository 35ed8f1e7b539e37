/*
 * Robolectric tests of AppsActivity against the stub server from RobolectricHost. They cover the
 * loaded list of related apps, pull-to-refresh and footer loading through PullListView, opening
 * the store, retrying after failed loads, and the back button. start() creates the activity,
 * checks the loading spinner before the first load, then waits for the spinner to go away.
 * headerHeight and touch drive real layout passes and touch events, so header heights can be read
 * as numbers.
 */
package com.evnevo.more.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevo.more.domain.More;
import com.jalrodex.ad.words7days.R;
import com.jalrodex.days.RobolectricHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {
	private Application app;
	private AppsActivity apps;
	private ListView list;

	@Before
	public void setUp() {
		// Each test gets a fresh stub server, since failedLoadsOfferARetry stops it and answer()
		// may replace it.
		RobolectricHost.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	private void start() throws Exception {
		// Only create() runs here, so the spinner can be checked before start and resume; the
		// spinner turning GONE marks the first load as done.
		ActivityController<AppsActivity> controller = Robolectric.buildActivity(AppsActivity.class).create();
		apps = controller.get();
		list = (ListView) apps.findViewById(R.id.xm_common_lv);
		// the spinner turns while the list loads
		assertEquals(View.VISIBLE, apps.findViewById(R.id.xm_common_rotatemore).getVisibility());
		assertNotNull(apps.findViewById(R.id.xm_common_rotatemore).getAnimation());
		controller.start().resume().visible();
		RobolectricHost.until(() -> apps.findViewById(R.id.xm_common_rotatemore).getVisibility() == View.GONE);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The header row's height after a layout pass of the list. */
	private int headerHeight(View header) {
		// getHeight reflects new layout params only after a measure and layout pass, which runs
		// here at a fixed 480x800.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return ((View) header.getParent()).getHeight();
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// The event is dispatched through the list so PullListView.onTouchEvent sees it; with no
		// offsets, its raw Y equals y.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
	}

	@Test
	public void listsTheRelatedAppsWithoutThisApp() throws Exception {
		start();
		// the header row comes first
		More first = (More) list.getItemAtPosition(1);
		// Position 0 is the header, so apps start at 1; position 4 returning null means the footer
		// comes right after three apps.
		assertEquals("四级词汇速记", first.getName());
		for (int i = 1; i <= 3; i++) {
			assertFalse("7天背会托福词汇".equals(((More) list.getItemAtPosition(i)).getName()));
		}
		assertEquals(null, list.getItemAtPosition(4));
		final View row = list.getAdapter().getView(1, null, list);
		assertEquals("每天十分钟，轻松记住四级核心词汇", text(row, R.id.xm_common_more_list_item_des));
		assertEquals("2026-10-08", text(row, R.id.xm_common_more_list_item_time));
		final ImageView icon = (ImageView) row.findViewById(R.id.xm_common_more_list_item_iv);
		RobolectricHost.until(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64);
	}

	@Test
	public void pullingDownRefreshesAndTheFooterLoadsMore() throws Exception {
		start();
		final View header = list.findViewById(R.id.listview_header_content);
		assertEquals(0, headerHeight(header));
		touch(MotionEvent.ACTION_DOWN, 10);
		// The first move is 90 px below the down point: 90 / 1.8 = 50, still under the 60 px
		// threshold.
		touch(MotionEvent.ACTION_MOVE, 100);
		// the header follows the pull against its resistance of 1.8
		assertEquals(50, headerHeight(header));
		assertEquals("下拉刷新", text(header, R.id.listview_header_hint_textview));
		// 200 px more adds 200 / 1.8 ≈ 111.1, truncated to 111, for a height of 161, which is
		// above the threshold.
		touch(MotionEvent.ACTION_MOVE, 300);
		assertEquals(161, headerHeight(header));
		assertEquals("松开刷新数据", text(header, R.id.listview_header_hint_textview));
		// Releasing above the threshold starts a refresh and shrinks the header to its 60 px
		// content height.
		touch(MotionEvent.ACTION_UP, 300);
		assertEquals("正在加载...", text(header, R.id.listview_header_hint_textview));
		assertEquals(60, headerHeight(header));
		// only stopRefresh, after the reload, sets the hint back
		RobolectricHost.until(() -> "下拉刷新".equals(text(header, R.id.listview_header_hint_textview)));
		assertTrue(text(header, R.id.listview_header_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(0, headerHeight(header));

		// The click listener sits on the footer's root, which is the content's parent; the spinner
		// shows at once, and the hint returns when the load ends.
		final View footer = list.findViewById(R.id.listview_footer_content);
		((View) footer.getParent()).performClick();
		assertEquals(View.VISIBLE, footer.findViewById(R.id.listview_footer_progressbar).getVisibility());
		RobolectricHost.until(() -> footer.findViewById(R.id.listview_footer_hint_textview).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, footer.findViewById(R.id.listview_footer_progressbar).getVisibility());
	}

	@Test
	public void tapOpensTheStoreOnlyWhenItIsInstalled() throws Exception {
		start();
		// Tapping the first app without the store package installed only shows a toast; after
		// installStore, the tap opens a market link for that app's package.
		list.performItemClick(null, 1, 1);
		assertEquals("请下载360手机助手", ShadowToast.getTextOfLatestToast());
		RobolectricHost.installStore();
		list.performItemClick(null, 1, 1);
		assertEquals("market://details?id=com.example.cet4words", shadowOf(apps).getNextStartedActivity().getDataString());
	}

	@Test
	public void failedLoadsOfferARetry() throws Exception {
		// Removing the active network makes the first load fail at once, with a toast and a
		// visible retry button.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, apps.findViewById(R.id.xm_common_addrefresh).getVisibility());

		// The network is back but the server is not, so the retry request itself fails.
		StubServer.stop();
		try {
			shadowOf(cm).setActiveNetworkInfo(network);
			// The reset makes until wait for a new toast instead of matching the earlier one with
			// the same text.
			ShadowToast.reset();
			apps.findViewById(R.id.xm_common_addrefresh).performClick();
			RobolectricHost.until(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.VISIBLE, apps.findViewById(R.id.xm_common_addrefresh).getVisibility());

			// a reply without the list fails the same way
			RobolectricHost.answer("{\"total\":\"3\"}");
			ShadowToast.reset();
			apps.findViewById(R.id.xm_common_addrefresh).performClick();
			RobolectricHost.until(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.VISIBLE, apps.findViewById(R.id.xm_common_addrefresh).getVisibility());
		} finally {
			// Restarts the stub server and stops the answer() server even when an assertion above
			// fails, so the last retry can load.
			RobolectricHost.startServer();
		}
		apps.findViewById(R.id.xm_common_addrefresh).performClick();
		RobolectricHost.until(() -> list.getItemAtPosition(1) != null);
		assertEquals(View.GONE, apps.findViewById(R.id.xm_common_addrefresh).getVisibility());
	}

	@Test
	public void backCloses() throws Exception {
		start();
		apps.findViewById(R.id.xm_iv_common_xlyy_back).performClick();
		assertTrue(apps.isFinishing());
	}
}
