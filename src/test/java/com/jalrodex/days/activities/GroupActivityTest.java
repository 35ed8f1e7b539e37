/*
 * Drives GroupActivity, which shows one unit's words and its video, through the intent that start
 * builds. start passes the unit name, a fixed id and the title text, and keeps the controller so a
 * test can deliver configuration changes. The helpers read the words list, the word text of a
 * newly built row, the resource id behind an image view's drawable and a text view's text. Tests
 * that depend on posted or delayed work idle the main looper themselves, moving its clock to reach
 * the controls' auto-hide and the played time.
 */
package com.jalrodex.days.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrodex.ad.words7days.R;
import com.jalrodex.days.dao.WordsDao;
import com.quasator.player.CCPlayer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {
	/**
	 * Kept so a test can call configurationChange after switching qualifiers.
	 */
	private ActivityController<GroupActivity> controller;
	private GroupActivity group;

	@Before
	public void setUp() {
		// the video host: every video is an hour long
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	private void start(String name, String xiugai) {
		// xiugai becomes the title text, while name picks the word file, as
		// unitShowsTitleAndItsOwnWords checks.
		Intent intent = new Intent().putExtra("name", name).putExtra("id", "toefl0110").putExtra("xiugai", xiugai);
		controller = Robolectric.buildActivity(GroupActivity.class, intent).setup();
		group = controller.get();
	}

	private ListView words() {
		return (ListView) group.findViewById(R.id.xm_rl_lv_words);
	}

	private String word(int position) {
		// A new row is built instead of reading one on screen, so it shows the state the adapter
		// keeps, not text a click wrote into an old view.
		View row = words().getAdapter().getView(position, null, words());
		return ((TextView) row.findViewById(R.id.xm_rl_word_tv_enword)).getText().toString();
	}

	private int image(int id) {
		// getCreatedFromResId gives the drawable's resource id, so the play and pause state can be
		// compared as R.drawable values.
		return shadowOf(((ImageView) group.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) group.findViewById(id)).getText().toString();
	}

	@Test
	public void unitShowsTitleAndItsOwnWords() {
		start("TOEFL-Unit01-Group10", "Unit10");
		assertEquals("Unit10", text(R.id.xm_tv_group_title));
		assertEquals(3, words().getAdapter().getCount());
		// Group10's file, not Group1's (whose name is a prefix of it)
		assertEquals("authentic ", word(0));
		start("TOEFL-Unit01-Group1", "Unit1");
		assertEquals("abandon ", word(0));
	}

	@Test
	public void tappingAWordTogglesItsMeaningAndTheWordsTable() {
		start("TOEFL-Unit01-Group10", "Unit10");
		// A second WordsDao on the activity lets the test see whether a tap stored or removed the
		// word.
		WordsDao dao = new WordsDao(group);
		View row = words().getAdapter().getView(0, null, words());
		TextView en = (TextView) row.findViewById(R.id.xm_rl_word_tv_enword);
		// The click is given the same row view whose TextView is read next, so the expanded text
		// checked is the one the click handler wrote.
		words().performItemClick(row, 0, 0);
		assertEquals("authentic    真正的；可靠的", en.getText().toString());
		assertTrue(dao.find("authentic"));
		// a row built again keeps the state
		assertEquals("authentic    真正的；可靠的", word(0));

		// A second tap on the same row collapses it and removes the word; the clicked view then
		// shows the bare word, while a rebuilt row keeps the trailing space the adapter adds.
		words().performItemClick(row, 0, 0);
		assertEquals("authentic", en.getText().toString());
		assertFalse(dao.find("authentic"));
		assertEquals("authentic ", word(0));
	}

	@Test
	public void videoPlaysPausesResumesAndSeeks() {
		start("TOEFL-Unit01-Group10", "Unit10");
		CCPlayer player = (CCPlayer) group.findViewById(R.id.xm_vv_sp);
		SurfaceHolder holder = shadowOf(player).getFakeSurfaceHolder();
		// surfaceCreated is called on every registered callback so the player has its surface
		// before play is pressed.
		for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		group.findViewById(R.id.xm_rl_vv_iv_play).performClick();
		// Runs what the click posted; only after this does the player report playing and the
		// duration show.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
		assertEquals("01:00:00", text(R.id.video_duration));
		assertEquals(R.drawable.explain_video_pause_2x, image(R.id.xm_rl_vv_iv_play));

		// the progress runs while the controls show: a touch shows them again after they hid
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The touch is dated at the uptime idleFor left, five seconds on, when the controls have
		// already hidden.
		long now = SystemClock.uptimeMillis();
		player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:00:05", text(R.id.video_hasplayed_time));
		SeekBar seekBar = (SeekBar) group.findViewById(R.id.video_pb_seekbar);
		// Only a positive value is checked, because the progress number depends on the seek bar's
		// scale, which the test does not pin.
		assertTrue(seekBar.getProgress() > 0);

		group.findViewById(R.id.xm_rl_vv_iv_play).performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.explain_video_play_2x, image(R.id.xm_rl_vv_iv_play));
		group.findViewById(R.id.xm_rl_vv_iv_play).performClick();
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.explain_video_pause_2x, image(R.id.xm_rl_vv_iv_play));

		// drag to three quarters: the player seeks there and plays on
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		// The listener gets start, change and stop in the order a drag delivers them, with
		// fromUser true so the change counts as the user's.
		drag.onStartTrackingTouch(seekBar);
		drag.onProgressChanged(seekBar, 750, true);
		drag.onStopTrackingTouch(seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		// The 500 ms delta allows the position to move a little between the seek and the read.
		assertEquals(2700000, player.getCurrentPosition(), 500);
		assertTrue(player.isPlaying());
		// the words tab pauses the video
		group.findViewById(R.id.xm_iv_bottom_right).performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.explain_video_play_2x, image(R.id.xm_rl_vv_iv_play));
	}

	@Test
	public void touchTogglesTheControlsAndTabsSwitchVideoAndWords() {
		start("TOEFL-Unit01-Group10", "Unit10");
		View controls = group.findViewById(R.id.video_widget_bottom);
		CCPlayer player = (CCPlayer) group.findViewById(R.id.xm_vv_sp);
		long now = SystemClock.uptimeMillis();
		// The first touch hides the controls, which shows they are visible once setup is done; the
		// second touch brings them back.
		player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.INVISIBLE, controls.getVisibility());
		player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, controls.getVisibility());
		// shown controls hide by themselves
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds are enough for the auto-hide here.
		assertEquals(View.INVISIBLE, controls.getVisibility());

		group.findViewById(R.id.xm_iv_bottom_right).performClick();
		assertEquals(View.VISIBLE, words().getVisibility());
		assertEquals(View.GONE, group.findViewById(R.id.xm_rl_moddle_vv).getVisibility());
		// Switching to the words tab also requests portrait orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, group.getRequestedOrientation());
		group.findViewById(R.id.xm_iv_bottom_left).performClick();
		assertEquals(View.GONE, words().getVisibility());
		assertEquals(View.VISIBLE, group.findViewById(R.id.xm_rl_moddle_vv).getVisibility());
	}

	@Test
	public void landscapeLaysOutTheVideoAndBackReturnsToPortrait() {
		start("TOEFL-Unit01-Group10", "Unit10");
		RuntimeEnvironment.setQualifiers("+land");
		// setQualifiers only changes the configuration; configurationChange delivers it to the
		// activity, which then hides the title bar and bottom tabs and shows the landscape bar
		// with the same title.
		controller.configurationChange();
		assertEquals(View.GONE, group.findViewById(R.id.xm_rl_tittle).getVisibility());
		assertEquals(View.GONE, group.findViewById(R.id.xm_group_ll_bottom).getVisibility());
		assertEquals(View.VISIBLE, group.findViewById(R.id.xm_rl_group_heng).getVisibility());
		assertEquals("Unit10", text(R.id.xm_rl_group_heng_teacher));

		// Back in landscape asks for portrait instead of finishing; the test then delivers the
		// portrait configuration itself to check that the layout switches back.
		group.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, group.getRequestedOrientation());
		assertFalse(group.isFinishing());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertEquals(View.VISIBLE, group.findViewById(R.id.xm_rl_tittle).getVisibility());
		assertEquals(View.GONE, group.findViewById(R.id.xm_rl_group_heng).getVisibility());
	}
}
