/*
 * Plays one word-explanation video for a chosen unit group and shows that group's words as a
 * tap-to-reveal vocabulary list. onCreate builds the views, reads the extras "name", "id" and
 * "xiugai", maps the name to a unit-group key, loads "<key>.json" through ReadJson and parses its
 * "data" array into words. The first press of the play button starts playback and hands that
 * button over to PlayControlListener. From then on, myHandler runs a 100 ms progress loop
 * (PROGRESS_CHANGED) and hides the controls after a delay (FADE_OUT). Orientation changes, the two
 * bottom tabs and lifecycle callbacks resize or pause the player, saving currentPosition so seekTo
 * can restore it, while WordsDao records which English words have been revealed for both the list
 * rows and the click handler.
 */
package com.jalrodex.days.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.quasator.player.CCPlayer;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.jalrodex.ad.words7days.R;
import com.jalrodex.days.dao.WordsDao;
import com.jalrodex.days.domain.Word;
import com.jalrodex.days.utils.DensityUtil;
import com.jalrodex.days.utils.JsonUtil;
import com.jalrodex.days.utils.ReadJson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupActivity extends Activity implements OnClickListener {
	
	private CCPlayer videoPlayer;
	private TextView xm_tv_group_title;
	private String name;
	private ImageView ivBack;
	private List<Word> words;
	private WordsDao dao;
	private MListAdapter mAdapter;
	private ImageView xm_iv_bottom_left;
	private ImageView xm_iv_bottom_right;
	private ListView xm_rl_lv_words;
	private RelativeLayout xm_rl_moddle_vv;
	/**
	 * Layout for the video container xm_rl_moddle_vv; it is rebuilt on every orientation switch,
	 * while paramsV below is the matching layout for the player inside it.
	 */
	private RelativeLayout.LayoutParams params;
	private RelativeLayout.LayoutParams paramsV;
	private int width;
	private int height;
	/**
	 * Last saved playback position in ms. It is written on pause, on the vocabulary tab and on
	 * each play-button press, and restored through seekTo in onRestart and on the explanation tab.
	 */
	private int currentPosition;
	/**
	 * Flipped on each PlayControlListener press; onSeekComplete resumes playback only while this
	 * is false.
	 */
	private boolean isPaused = false;
	private RelativeLayout xm_rl_tittle;
	private LinearLayout xm_group_ll_bottom;
	private static final String TAG = "GroupActivity";
	private String data;
	private String mId;
	/**
	 * Gate for the first play: onCreate sets it to 1 and onClick calls play only at that value,
	 * then increments it.
	 */
	private int one;
	private ImageView xm_rl_vv_iv_play;
	private static final int PROGRESS_CHANGED = 0;
	/**
	 * Video length in ms, known only after onPrepared; the seek bar and setProgress scale
	 * positions against it.
	 */
	private int duration;
	/**
	 * True while a finger is on the seek bar, which stops the progress loop from overwriting the
	 * bar.
	 */
	private boolean mDragging;
	/**
	 * Seek target in ms computed from the seek bar and applied when the drag ends.
	 */
	private long newposition;
	private FrameLayout xm_rl_rl_center;
	private static final int FADE_OUT = 1;
	/**
	 * Whether the centre and bottom controls are visible; a touch on the player toggles them.
	 */
	private boolean mShowing=true;
	private RelativeLayout bottomWidgetLayout;
	private TextView hasplayedTv;
	private TextView durationTv;
	private RelativeLayout xm_rl_group_heng;
	private ImageView xm_rl_group_heng_back;
	private SeekBar seekBar;
	/**
	 * The progress loop returns early until onPrepared sets this.
	 */
	private boolean isPrepared=false;
	private ProgressDialog pd;
	private TextView xm_rl_group_heng_teacher;
	/**
	 * Title text from the "xiugai" extra, shown in the portrait title bar and the landscape
	 * header.
	 */
	private String xiugai;
	private Intent intent;
	/**
	 * Unit-group keys for groups 1 to 9; mlsTen holds the group 10 keys, which getJson checks
	 * first.
	 */
	private List<String> mls;
	private List<String> mlsTen;
	private Tracker tracker;
	private static final int VIDEO_CHANGE_SIZE =15000;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reads the current configuration and not newConfig. In landscape, isHeng is set before
		// show() so that show() also reveals the landscape header xm_rl_group_heng.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isHeng=true;
			show();
			xm_rl_tittle.setVisibility(View.GONE);
			xm_group_ll_bottom.setVisibility(View.GONE);
			xm_rl_group_heng_teacher.setText(xiugai);
			// Landscape fills the container black with no background image, and the player fills
			// it with a 10 dp margin on each side.
			xm_rl_moddle_vv.setBackgroundResource(0);
			xm_rl_moddle_vv.setBackgroundColor(Color.BLACK);
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			xm_rl_moddle_vv.setLayoutParams(params);
			
			paramsV=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			int margin=DensityUtil.dip2px(getApplicationContext(), 10);
			paramsV.setMargins(margin, margin, margin, margin);
			videoPlayer.setLayoutParams(paramsV);
		} else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// show() runs while isHeng may still be true and can reveal the landscape header, so
			// the next lines clear the flag and hide that header again.
			show();
			isHeng=false;
			xm_rl_group_heng.setVisibility(View.GONE);
			xm_rl_tittle.setVisibility(View.VISIBLE);
			xm_group_ll_bottom.setVisibility(View.VISIBLE);
			xm_rl_moddle_vv.setBackgroundResource(R.drawable.explain_video_back_2x);
			// Portrait restores a 260 dp container centred in its parent and a 235 dp player with
			// 5, 4 and 5 dp margins and no bottom margin.
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 260));
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			xm_rl_moddle_vv.setLayoutParams(params);
			paramsV=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 235));
			paramsV.setMargins(DensityUtil.dip2px(getApplicationContext(), 5), DensityUtil.dip2px(getApplicationContext(), 4), DensityUtil.dip2px(getApplicationContext(), 5), 0);
			videoPlayer.setLayoutParams(paramsV);
		}
		
		super.onConfigurationChanged(newConfig);
	}
	private boolean isHeng=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		// Sends an app-view hit under the explanation screen name as soon as the layout is set.
		tracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
		tracker.set("&cd", "单词讲解的视频播放页面");
		tracker.send(MapBuilder.createAppView().build());
		//初始化控件
		init();
		//给控件设置监听
		setListener();
		//接收传来的数据
		intent = getIntent();
		// "name" chooses the JSON word file through getJson, "id" is the video id passed to play,
		// and "xiugai" is the displayed title.
		name = intent.getStringExtra("name");
		mId=intent.getStringExtra("id");
		xiugai=intent.getStringExtra("xiugai");
		Log.i(TAG, "name="+name);
		Log.i(TAG, "mId="+mId);
		xm_tv_group_title.setText(xiugai);
		//为listview设置数据适配器
		setListAdapter();
		//只允许第一次点击播放按钮时开始播放
		one=1;
		addUG();
		Log.i(TAG, getJson());
		//读json文件
		readJson(getJson());
		//解析json
		parseJson();
		//屏幕的分辨率
		WindowManager wm=getWindowManager();
		// The display size is read and logged.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		Log.i(TAG, "屏幕高度："+height+"屏幕宽度："+width);
		// Covers an activity created already in landscape, where onConfigurationChanged does not
		// run; it applies the same landscape layout, then shows the controls.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isHeng=true;
			xm_rl_tittle.setVisibility(View.GONE);
			xm_group_ll_bottom.setVisibility(View.GONE);
			xm_rl_group_heng_teacher.setText(xiugai);
			xm_rl_moddle_vv.setBackgroundResource(0);
			xm_rl_moddle_vv.setBackgroundColor(Color.BLACK);
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			xm_rl_moddle_vv.setLayoutParams(params);
			
			paramsV=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			int margin=DensityUtil.dip2px(getApplicationContext(), 10);
			paramsV.setMargins(margin, margin, margin, margin);
			videoPlayer.setLayoutParams(paramsV);
			show();
		}
	}
	/**
	 * 添加章节
	 */
	private void addUG() {
		// mls ends with 63 keys, ordered by group and then by unit (Unit01-Group1 to
		// Unit07-Group1, then Group2), and mlsTen with the 7 group 10 keys.
		mls=new ArrayList<String>();
		mlsTen=new ArrayList<String>();
		for(int i=1;i<=9;i++){
			mls.add("Unit01-Group"+i);
			mls.add("Unit02-Group"+i);
			mls.add("Unit03-Group"+i);
			mls.add("Unit04-Group"+i);
			mls.add("Unit05-Group"+i);
			mls.add("Unit06-Group"+i);
			mls.add("Unit07-Group"+i);
		}
		mlsTen.add("Unit01-Group10");
		mlsTen.add("Unit02-Group10");
		mlsTen.add("Unit03-Group10");
		mlsTen.add("Unit04-Group10");
		mlsTen.add("Unit05-Group10");
		mlsTen.add("Unit06-Group10");
		mlsTen.add("Unit07-Group10");
	}
	
	/**
	 * 根据名称找出对应的章节（先匹配第10组）
	 */
	private String getJson() {
		// Group 10 must be tried first because "Unit01-Group1" is a substring of "Unit01-Group10".
		// A name containing "Unit01-Group10" would otherwise match the mls entry "Unit01-Group1"
		// and load the wrong file.
		for(String UTP:mlsTen){
			if(name.contains(UTP))
				return UTP;
		}
		for(String UG:mls){
			if(name.contains(UG))
				return UG;
		}
		// Reached when name contains none of the 70 keys.
		return null;
	}

	private void setListAdapter() {
		mAdapter = new MListAdapter();
		xm_rl_lv_words.setAdapter(mAdapter);
		// Each tap toggles one word. If WordsDao does not hold the English word yet, the row gets
		// the English and Chinese separated by four spaces, the word is stored, and an empty
		// translation raises a toast. Otherwise the row goes back to English only and the word is
		// removed from the DAO.
		xm_rl_lv_words.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view ,int position,
					long id) {
				TextView tv=(TextView) view.findViewById(R.id.xm_rl_word_tv_enword);
				if(!dao.find(words.get(position).getEnWord())){
					tv.setText(words.get(position).getEnWord()+"    "+words.get(position).getCnWord());
					dao.add(words.get(position).getEnWord());
					Log.i(TAG, "123"+words.get(position).getCnWord()+(words.get(position).getCnWord()==null));
					if(TextUtils.isEmpty(words.get(position).getCnWord()))
						Toast.makeText(getApplicationContext(), "翻译不存在", Toast.LENGTH_SHORT).show();
				}else{
					tv.setText(words.get(position).getEnWord());
					dao.delete(words.get(position).getEnWord());
				}
				Log.i(TAG, words.get(position).getEnWord());
			}
		});
	}
	
	private void play(String ccid) {
		// The non-cancelable progress dialog stays up until onPrepared or onError dismisses it.
		pd.show();
		currentPosition=0;
		// Resets the saved position so a fresh start is not followed by a seek to an older point.
		videoPlayer.setCCVideoPath("YOUR_CC_USER_ID", ccid);
		videoPlayer.requestFocus();
		videoPlayer.start();
		// Swaps the play button's listener to PlayControlListener and installs the player
		// callbacks, then hides the controls.
		bindVideoListener();
		hide();
	}
	
	/**
	 * 初始化控件
	 */
	private void init() {
		// An empty list lets the adapter report zero rows before parseJson assigns the parsed
		// list; getCount reads this field on each call.
		words=new ArrayList<Word>();
		dao=new WordsDao(this);
		pd=new ProgressDialog(this);
		pd.setMessage("正在给力加载中，请稍后");
		pd.setCancelable(false);
		xm_tv_group_title=(TextView) findViewById(R.id.xm_tv_group_title);
		ivBack=(ImageView) findViewById(R.id.xm_iv_group_back);
		xm_iv_bottom_left=(ImageView) findViewById(R.id.xm_iv_bottom_left);
		xm_iv_bottom_right=(ImageView) findViewById(R.id.xm_iv_bottom_right);
		xm_rl_vv_iv_play=(ImageView) findViewById(R.id.xm_rl_vv_iv_play);
		videoPlayer=(CCPlayer) findViewById(R.id.xm_vv_sp);
		xm_rl_lv_words=(ListView) findViewById(R.id.xm_rl_lv_words);
		xm_group_ll_bottom=(LinearLayout) findViewById(R.id.xm_group_ll_bottom);
		xm_rl_moddle_vv=(RelativeLayout) findViewById(R.id.xm_rl_moddle_vv);
		xm_rl_tittle=(RelativeLayout) findViewById(R.id.xm_rl_tittle);
		xm_rl_rl_center=(FrameLayout) findViewById(R.id.xm_rl_rl_center);
		hasplayedTv=(TextView) findViewById(R.id.video_hasplayed_time);
		durationTv=(TextView) findViewById(R.id.video_duration);
		seekBar=(SeekBar) findViewById(R.id.video_pb_seekbar);
		bottomWidgetLayout = (RelativeLayout) findViewById(R.id.video_widget_bottom);
		xm_rl_group_heng=(RelativeLayout) findViewById(R.id.xm_rl_group_heng);
		xm_rl_group_heng_back=(ImageView) findViewById(R.id.xm_rl_group_heng_back);
		xm_rl_group_heng_teacher=(TextView) findViewById(R.id.xm_rl_group_heng_teacher);
		// The bar works in per-mille units: setProgress maps the position into 0 to 1000, and the
		// change listener maps the bar back to ms.
		seekBar.setMax(1000);
		videoPlayer.setOnTouchListener(mTouchListener);
	}
	@Override
	public void onBackPressed() {
		// In landscape, Back rotates to portrait instead of leaving; a second Back in portrait
		// finishes.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else
			super.onBackPressed();
	}
	/**
	 * 设置监听
	 */
	@SuppressLint("NewApi")
	private void setListener() {
		// Until play runs, the button goes to this activity's onClick; bindVideoListener then
		// replaces the listener.
		xm_rl_vv_iv_play.setOnClickListener(this);
		xm_rl_group_heng_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});
		//返回
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//单词讲解
		xm_iv_bottom_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the video and re-enables sensor rotation, restarts the progress loop and
				// seeks to the saved position; onSeekComplete then resumes playback unless
				// isPaused is set.
				tracker.set("&cd", "单词讲解的视频播放页面");
				tracker.send(MapBuilder.createAppView().build());
				xm_iv_bottom_left.setBackgroundResource(R.drawable.word_explain_hlighted_2x);
				xm_iv_bottom_right.setBackgroundResource(R.drawable.vocabulary_sum_normal_2x);
				xm_rl_lv_words.setVisibility(View.GONE);
				xm_rl_moddle_vv.setVisibility(View.VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				videoPlayer.seekTo(currentPosition);
			}
		});
		
		//词汇总结
		xm_iv_bottom_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locks portrait and stops the progress loop, saving the position before pausing
				// so the explanation tab can seek back to it.
				tracker.set("&cd", "词汇总结页面");
				tracker.send(MapBuilder.createAppView().build());
				xm_iv_bottom_left.setBackgroundResource(R.drawable.word_explain_normal_2x);
				xm_iv_bottom_right.setBackgroundResource(R.drawable.vocabulary_sum_hlighted_2x);
				xm_rl_lv_words.setVisibility(View.VISIBLE);
				xm_rl_moddle_vv.setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				myHandler.removeMessages(PROGRESS_CHANGED);
				currentPosition = videoPlayer.getCurrentPosition();
				videoPlayer.pause();
				xm_rl_vv_iv_play.setImageResource(R.drawable.explain_video_play_2x);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xm_rl_vv_iv_play:
			// Only the first press reaches play; later presses go to PlayControlListener.
			if(one==1){
				play(mId);
				one++;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 创建PlayControlListener，设置播放器各种事件的回调
	 */
	private void bindVideoListener() {
		PlayControlListener listener = new PlayControlListener();
		//播放按钮的点击监听
		xm_rl_vv_iv_play.setOnClickListener(listener);
		//播放器错误时的回调
		videoPlayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Dismisses the loading dialog, stops playback and shows a non-cancelable failure
				// dialog whose button stops playback again.
				pd.dismiss();
				videoPlayer.stopPlayback();
				new AlertDialog.Builder(GroupActivity.this)
				.setTitle("对不起")
				.setMessage("视频播放失败，请稍候重试")
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						videoPlayer.stopPlayback();
					}
				}).setCancelable(false).show();
				return false;
			}
		});
		//播放器准备好时的回调
		videoPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Stores the length, shows the pause icon, starts the progress loop and schedules
				// the controls to hide after 1 s.
				duration = mp.getDuration();
				//格式化时间
				setFormatTime(durationTv, duration);
				xm_rl_vv_iv_play.setImageResource(R.drawable.explain_video_pause_2x);
				//开始更新进度条，1秒后隐藏控件
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				Message msg=myHandler.obtainMessage(FADE_OUT);
				// obtainMessage does not queue anything, so removing FADE_OUT here clears only
				// older pending fades, leaving one hide timer.
				myHandler.removeMessages(FADE_OUT);
				myHandler.sendMessageDelayed(msg, 1000);
				isPrepared = true;
				pd.dismiss();
			}
		});
		//播放完成时的回调
		videoPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				//关闭当前视图
				finish();
			}
		});
		//滑动监听
		videoPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				// Every completed seek restarts the progress loop, and playback resumes unless the
				// user has paused.
				if (!isPaused)
					videoPlayer.start();
				//主线程更新进度条
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		});
		//改变进度条监听
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromuser) {
				if (fromuser) {
					// Maps the per-mille seek bar value back to milliseconds. For example,
					// progress 250 of duration 120000 gives 30000. The seek itself waits until the
					// finger is lifted. Computed in long, as an hour's 3600000 ms times 1000 is
					// past int.
					newposition = ((long) duration * progress) / 1000;
				}
			}
			public void onStartTrackingTouch(SeekBar seekbar) {
				// Stops the progress loop and the pending hide so the bar does not jump back and
				// the controls stay up during the drag.
				mDragging = true;
				myHandler.removeMessages(PROGRESS_CHANGED);
				myHandler.removeMessages(FADE_OUT);
			}
			public void onStopTrackingTouch(SeekBar seekbar) {
				mDragging = false;
				// Pauses before seeking. onSeekComplete then resumes unless isPaused is set, and
				// it restarts the progress loop now that mDragging is false.
				videoPlayer.pause();
				videoPlayer.seekTo((int) newposition);
				Message msg1 = myHandler.obtainMessage(FADE_OUT);
				myHandler.removeMessages(FADE_OUT);
				myHandler.sendMessageDelayed(msg1, 1000);
			}
		});
	}

	/** 设置播放时间的格式 **/
	private void setFormatTime(TextView textView, int time) {
		// Splits ms into hours, minutes and seconds. For example, 3725000 gives s=3725, min=62,
		// h=1, sec=5, then min=2, shown as "01:02:05".
		int s = time / 1000;
		int min = s / 60;
		int h = min / 60;
		int sec = s % 60;
		min = min % 60;
		textView.setText(String.format("%02d:%02d:%02d", h, min, sec));
	}

	private class PlayControlListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			// Each press saves the position and restarts the 1 s hide timer before acting.
			currentPosition = videoPlayer.getCurrentPosition();
			Message msg = myHandler.obtainMessage(FADE_OUT);
			myHandler.removeMessages(FADE_OUT);
			myHandler.sendMessageDelayed(msg, 1000);
			
			switch (view.getId()) {
			case R.id.xm_rl_vv_iv_play:
				if (videoPlayer.isPlaying()) {
					tracker.send(MapBuilder
						      .createEvent("视频播放页面",      // Event category (required)
						                   "点击暂停按钮",  // Event action (required)
						                   "视频暂停："+name,   // Event label
						                   null)            // Event value
						      .build()
						  );
					videoPlayer.pause();
					xm_rl_vv_iv_play.setImageResource(R.drawable.explain_video_play_2x);
					myHandler.removeMessages(PROGRESS_CHANGED);
				} else {
					tracker.send(MapBuilder
						      .createEvent("视频播放页面",      // Event category (required)
						                   "点击暂停按钮",  // Event action (required)
						                   "视频播放："+name,   // Event label
						                   null)            // Event value
						      .build()
						  );
					// Dragging the bar to the end gives progress 1000, so newposition equals
					// duration; playback then rewinds to 0 instead of starting at the end.
					if(newposition==duration){
						newposition=0;
						videoPlayer.seekTo(0);
					}
					videoPlayer.start();
					myHandler.sendEmptyMessage(PROGRESS_CHANGED);
					xm_rl_vv_iv_play.setImageResource(R.drawable.explain_video_pause_2x);
				}
				// Toggled after either branch, so isPaused tracks the state this button last set.
				isPaused = !isPaused;
				break;
			}
		}
	}
	/**
	 * hide center widget and bottom bar
	 */
	public void hide() {
		// Hiding also stops the progress loop; show() restarts it.
		xm_rl_group_heng.setVisibility(View.GONE);
		xm_rl_rl_center.setVisibility(View.INVISIBLE);
		bottomWidgetLayout.setVisibility(View.INVISIBLE);
		myHandler.removeMessages(PROGRESS_CHANGED);
		mShowing = false;
	}
	/**
	 * show widget
	 */
	private void show() {
		if(isHeng){
			xm_rl_group_heng.setVisibility(View.VISIBLE);
		}
		// Only the pause icon is set here; the play icon is set by the handlers that pause.
		if (videoPlayer.isPlaying()) {
			xm_rl_vv_iv_play.setImageResource(R.drawable.explain_video_pause_2x);
		}
		xm_rl_rl_center.setVisibility(View.VISIBLE);
		bottomWidgetLayout.setVisibility(View.VISIBLE);
		
		// Restarts the progress loop and gives the controls 1.8 s before FADE_OUT hides them.
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		mShowing = true;
		Message msg=myHandler.obtainMessage(FADE_OUT);
		myHandler.removeMessages(FADE_OUT);
		myHandler.sendMessageDelayed(msg, 1800);
	}
	
	/**
	 * 视频的触摸监听
	 */
	private OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the press toggles the controls, and it re-enables sensor rotation. Returning
			// false leaves the event to the player's own handling.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				if (mShowing) {
					hide();
				} else {
					show();
				}
			}
			return false;
		}
	};
	
	/**
	 * 主线程(UI线程)
	 * 
	 * 对于显示控件的界面更新只是由UI线程负责，如果在非UI线程更新控件的属性值，更新后的显示界面不会反映到屏幕上
	 * 
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:

				// Returning early ends the loop, since only a handled tick schedules the next one
				// 100 ms later.
				if (mDragging || !isPrepared) {
					return;
				}
				setProgress();
				
				msg = obtainMessage(PROGRESS_CHANGED);
				sendMessageDelayed(msg, 100);
				break;
			case FADE_OUT:
				// Hides the controls and, through hide(), stops the progress loop.
				hide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	//设置进度条
	private void setProgress() {
		int position = videoPlayer.getCurrentPosition();
		// Scales the position to per-mille in long arithmetic. For example, 30000 ms of 120000 ms
		// gives 250.
		long pos = 1000L * position / duration;
		seekBar.setProgress((int) pos);
		int percent = videoPlayer.getBufferPercentage();
		setFormatTime(hasplayedTv, position);
		// Buffer percentage 0 to 100 is multiplied by 10 to match the 1000-step bar.
		seekBar.setSecondaryProgress(percent * 10);
	}
	/**
	 * 暂停时记录播放位置并暂停视频
	 */
	@Override
	protected void onPause() {
		myHandler.removeMessages(PROGRESS_CHANGED);
		// Saves the position before pausing so onRestart and the explanation tab can seek back to
		// it.
		currentPosition = videoPlayer.getCurrentPosition();
		videoPlayer.pause();
		xm_rl_vv_iv_play.setImageResource(R.drawable.explain_video_play_2x);
		super.onPause();
	}
	
	/**
	 * 完成或返回到最上面一个界面时就执行onresume();使处于运行状态
	 */
	@Override
	protected void onResume() {
		// Restarts the progress loop only if the player is still running; otherwise the play icon
		// is shown.
		if (videoPlayer.isPlaying()) {
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			xm_rl_vv_iv_play.setImageResource(R.drawable.explain_video_pause_2x);
		} else {
			xm_rl_vv_iv_play.setImageResource(R.drawable.explain_video_play_2x);
		}
		super.onResume();
	}

	/**重新开始*/
	@Override
	protected void onRestart() {
		// Seeks back to the position saved in onPause when the activity returns from being
		// stopped.
		videoPlayer.seekTo(currentPosition);
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	private class MListAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// Reads the words field on each call, so rows come from the list parseJson assigned.
			return words.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView= View.inflate(getApplicationContext(), R.layout.list_item_word, null);
				holder.vhNum=(TextView) convertView.findViewById(R.id.xm_rl_word_tv_num);
				holder.vhTvEn=(TextView) convertView.findViewById(R.id.xm_rl_word_tv_enword);
				holder.vhTvCn=(TextView) convertView.findViewById(R.id.xm_rl_word_tv_cnword);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Row numbers are 1-based, followed by a comma.
			holder.vhNum.setText((position+1)+",");
			// Revealed state comes from WordsDao, so rows rebuilt while scrolling keep the reveal
			// the click handler stored.
			if(dao.find(words.get(position).getEnWord())){
				holder.vhTvEn.setText(words.get(position).getEnWord()+"    "+words.get(position).getCnWord());
			}else{
				holder.vhTvEn.setText(words.get(position).getEnWord()+" ");
			}
			return convertView;
		}
		private class ViewHolder{
			TextView vhNum;
			TextView vhTvEn;
			TextView vhTvCn;
		}
		
	}
	
	private void parseJson() {
		// Parses the "data" array of the loaded JSON into Word objects, replacing the empty list
		// from init.
		words = JsonUtil.parserArray(data, "data", Word.class);
		Log.i(TAG, words.get(0).toString());
	}
	/**
	 * 读取json 数据
	 */
	private void readJson(String json) {
		Log.i(TAG, json);
		// The unit-group key gets ".json" appended, so "Unit03-Group10" reads
		// "Unit03-Group10.json".
		data = ReadJson.getData(getApplicationContext(), json+".json");
		Log.i(TAG, data);
	}
	
	//开启
	@Override
	public void onStart() {
	    super.onStart();
	   //获取到实例对象，并指定activity name
	    EasyTracker.getInstance(this).activityStart(this);
	  }
	//关闭
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
}
