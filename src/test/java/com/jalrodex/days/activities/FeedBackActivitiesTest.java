/*
 * Drives the two feedback screens, com.evnevo.more's FeedBackActivity and this package's
 * FeedBackActivity, against StubServer. send fills the content and email fields of a newly set-up
 * activity and clicks the submit view. Each test then reads the outcome from field errors, the
 * latest toast, the latest dialog, whether the screen is finishing, and the forms StubServer has
 * recorded. setUp calls RobolectricHost.startServer before every test, and the two failure tests
 * restart the server in a finally block so a failed assertion cannot leave later tests without it.
 */
package com.jalrodex.days.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.jalrodex.ad.words7days.R;
import com.jalrodex.days.RobolectricHost;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Both feedback screens: com.evnevo.more's (errors on the fields) and this app's (toasts). */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivitiesTest {
	/**
	 * StubServer.feedbacks returns its one static list, which every test in the JVM shares and
	 * nothing here clears, so checks count from the size taken before a send rather than expecting
	 * an empty list.
	 */
	private final List<Map<String, String>> received = StubServer.feedbacks();

	@Before
	public void setUp() {
		RobolectricHost.startServer();
	}

	/**
	 * Both screens use the same resource ids, so one helper can drive either class; it returns
	 * right after the click, and callers that need the reply wait for it themselves.
	 */
	private static <T extends Activity> T send(Class<T> screen, String content, String email) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		((EditText) activity.findViewById(R.id.xm_rl_et_content)).setText(content);
		((EditText) activity.findViewById(R.id.xm_rl_et_email)).setText(email);
		activity.findViewById(R.id.xm_iv_feed_feedback).performClick();
		return activity;
	}

	private static CharSequence error(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getError();
	}

	private void assertSent(Activity activity, String content, String contact) throws Exception {
		// The count is taken after send has already clicked, since Java evaluates the argument
		// first, so this relies on the post still being in flight, as the showing progress dialog
		// also expects. The new form is read at index before because the list keeps arrival order;
		// contact is the form's key for the email field.
		int before = received.size();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		RobolectricHost.until(activity::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, received.size());
		assertEquals(content, received.get(before).get("content"));
		assertEquals(contact, received.get(before).get("contact"));
	}

	/** Both screens say the send failed, close the progress dialog and stay open. */
	private static void assertBothScreensFailToSend() throws Exception {
		// The toast is reset for each class so the wait below cannot be met by a toast left from
		// the previous screen, and the email is empty because an empty email passes validation on
		// both screens.
		for (Class<? extends Activity> screen : List.of(com.evnevo.more.activities.FeedBackActivity.class,
				FeedBackActivity.class)) {
			ShadowToast.reset();
			Activity feedback = send(screen, "很好", "");
			RobolectricHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("网络不好，提交失败，请重新提交", ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertFalse(feedback.isFinishing());
		}
	}

	@Test
	public void moreFeedbackIsSentWithTheAppNumber() throws Exception {
		int before = received.size();
		Activity feedback = send(com.evnevo.more.activities.FeedBackActivity.class, "视频讲得很清楚", "reader@example.com");
		assertSent(feedback, "视频讲得很清楚", "reader@example.com");
		// app_number is not typed in by the user; the test pins the value the com.evnevo.more
		// screen adds to the form on its own.
		assertEquals("and007", received.get(before).get("app_number"));
	}

	@Test
	public void moreFeedbackChecksContentAndEmailOnTheFields() throws Exception {
		int before = received.size();
		// Content of only spaces counts as empty here, and the error lands on the field instead of
		// in a toast.
		Activity empty = send(com.evnevo.more.activities.FeedBackActivity.class, "  ", "");
		assertEquals("输入内容为空，请补充完整", error(empty, R.id.xm_rl_et_content).toString());
		Activity badEmail = send(com.evnevo.more.activities.FeedBackActivity.class, "很好", "reader@");
		assertEquals("邮箱填写错误,请修改", error(badEmail, R.id.xm_rl_et_email).toString());
		assertEquals(before, received.size());
		// the email may be left out
		assertSent(send(com.evnevo.more.activities.FeedBackActivity.class, "很好", ""), "很好", "");
	}

	@Test
	public void feedbackIsSent() throws Exception {
		assertSent(send(FeedBackActivity.class, "单词再多一些", "reader@example.com"), "单词再多一些", "reader@example.com");
	}

	@Test
	public void feedbackChecksContentAndEmailWithToasts() throws Exception {
		int before = received.size();
		// This screen reports both validation failures as toasts; its bad email lacks an @, while
		// the other screen's case lacks the part after it.
		send(FeedBackActivity.class, "", "");
		assertEquals("输入内容为空，请补充完整", ShadowToast.getTextOfLatestToast());
		send(FeedBackActivity.class, "很好", "reader.example.com");
		assertEquals("邮箱填写错误,请修改", ShadowToast.getTextOfLatestToast());
		assertEquals(before, received.size());
		assertSent(send(FeedBackActivity.class, "很好", ""), "很好", "");
	}

	@Test
	public void withoutNetworkNothingIsSent() {
		int before = received.size();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network both screens refuse before posting, and the toast is reset
		// between them so the second assertion cannot be met by the first screen's toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		send(com.evnevo.more.activities.FeedBackActivity.class, "很好", "");
		assertEquals("请监测网络", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		send(FeedBackActivity.class, "很好", "");
		assertEquals("请监测网络", ShadowToast.getTextOfLatestToast());
		assertEquals(before, received.size());
	}

	@Test
	public void anUnreachableServerFailsTheSend() throws Exception {
		// StubServer.stop closes the HTTP server, so the post cannot connect.
		StubServer.stop();
		try {
			assertBothScreensFailToSend();
		} finally {
			RobolectricHost.startServer();
		}
	}

	@Test
	public void aReplyThatIsNotJsonFailsTheSend() throws Exception {
		// The body "ok" is not JSON, so the screens cannot read a result from the reply and must
		// treat the send as failed.
		RobolectricHost.answer("ok");
		try {
			assertBothScreensFailToSend();
		} finally {
			RobolectricHost.startServer();
		}
	}

	@Test
	public void backClosesBothScreens() {
		for (Class<? extends Activity> screen : List.of(com.evnevo.more.activities.FeedBackActivity.class,
				FeedBackActivity.class)) {
			Activity feedback = Robolectric.buildActivity(screen).setup().get();
			// xm_iv_feed_back is the back view, not xm_iv_feed_feedback, the submit view that send
			// clicks.
			feedback.findViewById(R.id.xm_iv_feed_back).performClick();
			assertTrue(feedback.isFinishing());
		}
	}
}
