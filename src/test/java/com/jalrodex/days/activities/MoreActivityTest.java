/*
 * Checks MoreActivity, which lists other apps from StubServer without this app and offers rating,
 * feedback and back. setUp starts the server and clears the static GloableParams.tuijian and
 * total. tuijian holds a list kept from an earlier load, and when it is set before start the
 * screen shows it at once. list and name read the list view and the name text of a row built from
 * its adapter.
 */
package com.jalrodex.days.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.ad.words7days.R;
import com.jalrodex.days.GloableParams;
import com.jalrodex.days.RobolectricHost;
import com.jalrodex.days.domain.TuiJian;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	private Application app;

	@Before
	public void setUp() {
		RobolectricHost.startServer();
		GloableParams.tuijian = null;
		GloableParams.total = null;
		app = RuntimeEnvironment.getApplication();
	}

	private static ListView list(MoreActivity more) {
		return (ListView) more.findViewById(R.id.xm_lv_group);
	}

	private static String name(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.xm_more_list_item_name)).getText().toString();
	}

	@Test
	public void listsTheAppsFromTheServerWithoutThisApp() throws Exception {
		final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The adapter stays null until the apps arrive, so a non-null adapter marks the end of the
		// load; aReplyWithoutTheListShowsTheErrorLayout relies on the same rule.
		RobolectricHost.until(() -> list(more).getAdapter() != null);
		// Three rows, the same count as HomeActivityTest's badge.
		assertEquals(3, list(more).getAdapter().getCount());
		assertEquals("四级词汇速记", name(list(more), 0));
		assertEquals("雅思口语练习", name(list(more), 1));
	}

	@Test
	public void aListKeptFromAnEarlierLoadIsShownAtOnce() {
		GloableParams.tuijian = new ArrayList<TuiJian>();
		for (String name : new String[] { "7天背会托福词汇", "GRE核心词汇" }) {
			TuiJian app = new TuiJian();
			app.setName(name);
			GloableParams.tuijian.add(app);
		}
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Of the two kept entries only the second is shown, so the screen leaves out the first
		// entry's name even in a kept list.
		assertEquals(1, list(more).getAdapter().getCount());
		assertEquals("GRE核心词汇", name(list(more), 0));
	}

	@Test
	public void aFailedLoadShowsTheErrorLayoutWhoseRetryLoadsAgain() throws Exception {
		// With the server stopped the load fails; the finally block restarts the server before the
		// retry so that the retry can succeed.
		StubServer.stop();
		final MoreActivity more;
		try {
			more = Robolectric.buildActivity(MoreActivity.class).setup().get();
			RobolectricHost.until(() -> more.findViewById(R.id.xm_more_iv_error).getVisibility() == View.VISIBLE);
		} finally {
			RobolectricHost.startServer();
		}
		// The retry click hides the error layout at once and loads again, which now returns the
		// three apps.
		more.findViewById(R.id.xm_more_iv_error_im).performClick();
		assertEquals(View.GONE, more.findViewById(R.id.xm_more_iv_error).getVisibility());
		RobolectricHost.until(() -> list(more).getAdapter() != null);
		assertEquals(3, list(more).getAdapter().getCount());
	}

	@Test
	public void aReplyWithoutTheListShowsTheErrorLayout() throws Exception {
		// This JSON reply has total but no data array, which counts as a failed load: the error
		// layout shows and no adapter is set.
		RobolectricHost.answer("{\"total\":\"3\"}");
		try {
			final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
			RobolectricHost.until(() -> more.findViewById(R.id.xm_more_iv_error).getVisibility() == View.VISIBLE);
			assertNull(list(more).getAdapter());
		} finally {
			RobolectricHost.startServer();
		}
	}

	@Test
	public void rateAndRowsOpenTheStoreOnlyWhenItIsInstalled() throws Exception {
		final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		RobolectricHost.until(() -> list(more).getAdapter() != null);
		// Until installStore runs, both rating and a row click end in the same toast instead of
		// starting an activity.
		more.findViewById(R.id.xm_iv_group_score).performClick();
		assertEquals("请下载360手机助手", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// A null view at position 2 still reaches the list's item click listener for the third row
		// without building its view.
		list(more).performItemClick(null, 2, 2);
		assertEquals("请下载360手机助手", ShadowToast.getTextOfLatestToast());

		RobolectricHost.installStore();
		more.findViewById(R.id.xm_iv_group_score).performClick();
		// Rating opens the store page for this app's package, and row 2 opens the page for that
		// row's package.
		assertEquals("market://details?id=com.jalrodex.ad.words7days", shadowOf(more).getNextStartedActivity().getDataString());
		list(more).performItemClick(null, 2, 2);
		assertEquals("market://details?id=com.example.grewords", shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedbackOpensItsScreenAndBackCloses() {
		// An empty kept list is set before start; only the feedback and back views are checked
		// here.
		GloableParams.tuijian = new ArrayList<TuiJian>();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.xm_iv_group_feedback).performClick();
		// Feedback opens this package's FeedBackActivity, the screen that reports validation
		// errors as toasts.
		assertEquals(FeedBackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.xm_iv_group_back).performClick();
		assertTrue(more.isFinishing());
	}
}
