/*
 * A SurfaceView that plays a URI through an Android MediaPlayer and serves as the
 * MediaPlayerControl for a MediaController. Playback opens only once both the URI and the surface
 * from SurfaceHolderCallback exist, so either may arrive first. openVideo builds a fresh
 * MediaPlayer wired to handler objects that write back into this view's package-private fields.
 * start, pause and seekTo act only after the prepared handler sets isPrepared.
 */
package com.quasator.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

public class CCPlayer extends SurfaceView implements
		MediaController.MediaPlayerControl {
	
	/**
	 * These are the values setCCVideoPath recognises; 1 adds a pad query parameter to the URL.
	 */
	public static final int DEFINITION_PHONE = 0;
	public static final int DEFINITION_PAD = 1;
	
	private Context mContext = null;
	
	/**
	 * Package-private so the handler classes can read and replace them.
	 */
	MediaController mediaController = null;
	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;

	private Uri videoUri = null;
	private String videoPath = null;

	/**
	 * The setters only store these; the MediaPlayer always gets the internal handlers, which
	 * forward to them as OnPreparedHandler does.
	 */
	MediaPlayer.OnCompletionListener onCompletionListener = null;
	MediaPlayer.OnErrorListener onErrorListener = null;
	MediaPlayer.OnPreparedListener onPreparedListener = null;
	MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = null;

	/**
	 * looping is applied only when the prepared handler runs.
	 */
	boolean isPrepared = false;
	boolean looping = false;
	int bufferPercentage = 0;
	// -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused
	int currentState = 0;
	int duration = 0;
	/**
	 * Seek target in ms saved before preparation; the prepared handler seeks to it when it is
	 * above 0.
	 */
	int position = 0;

	/**
	 * Built once per view and reused for every MediaPlayer that openVideo creates.
	 */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolderCallback(
			this);
	private MediaPlayer.OnPreparedListener preparedHandler = new OnPreparedHandler(
			this);
	private MediaPlayer.OnCompletionListener completionHandler = new OnCompletionHandler(
			this);
	private MediaPlayer.OnErrorListener errorHandler = new OnErrorHandler(this);
	private MediaPlayer.OnSeekCompleteListener seekCompleteHandler = new OnSeekCompleteHandler(
			this);
	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateHandler = new OnBufferingUpdateHandler(
			this);

	public CCPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.mContext = context;
		initVideoView();
	}

	public CCPlayer(Context context) {
		super(context);
		this.mContext = context;
		initVideoView();
	}

	public CCPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initVideoView();
	}

	/**
	 * Registers the callback that supplies surfaceHolder and makes the view focusable for touch.
	 */
	private void initVideoView() {
		getHolder().addCallback(this.surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		this.currentState = 0;
	}

	/**
	 * Returns until both a URI and a surface exist; it is called from setVideoURI and
	 * surfaceCreated, so whichever comes second starts the load.
	 */
	final void openVideo() {
		if (this.videoUri == null)
			return;
		if (this.surfaceHolder == null)
			return;
		// Releases any earlier player so only one is held.
		if (this.mediaPlayer != null) {
			this.mediaPlayer.reset();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
		try {
			this.mediaPlayer = new MediaPlayer();
			this.mediaPlayer.setOnPreparedListener(this.preparedHandler);
			this.mediaPlayer.setOnCompletionListener(this.completionHandler);
			this.mediaPlayer.setOnErrorListener(this.errorHandler);
			this.mediaPlayer
					.setOnBufferingUpdateListener(this.bufferingUpdateHandler);
			this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteHandler);
			// isPrepared stays false until OnPreparedHandler runs after prepareAsync.
			this.bufferPercentage = 0;
			this.mediaPlayer.setDataSource(this.mContext, this.videoUri);
			this.isPrepared = false;
			this.mediaPlayer.setDisplay(this.surfaceHolder);
			this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.mediaPlayer.setScreenOnWhilePlaying(true);
			// State 1 marks preparing; prepareAsync returns at once.
			this.currentState = 1;
			this.mediaPlayer.prepareAsync();
			attachMediaController();
		} catch (IOException e) {
			// A bad data source sets the error state -1.
			this.currentState = -1;
		} catch (IllegalArgumentException e) {
			this.currentState = -1;
		}
	}

	/**
	 * Called from openVideo and setMediaController, so the controller may be set before or after
	 * the video.
	 */
	private void attachMediaController() {
		if ((this.mediaPlayer != null) && (this.mediaController != null)) {
			this.mediaController.setMediaPlayer(this);
			this.mediaController.setAnchorView(this);
			this.mediaController.setEnabled(true);
		}
	}

	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getAudioSessionId() {
		if (this.mediaPlayer != null)
			return this.mediaPlayer.getAudioSessionId();
		return 0;
	}

	public int getBufferPercentage() {
		if ((this.mediaPlayer != null) && (this.isPrepared))
			return this.bufferPercentage;
		return 0;
	}

	public int getCurrentPosition() {
		if (this.mediaPlayer != null) {
			return this.mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Caches the first positive duration: for a 90000 ms clip it returns the cached 90000
	 * afterwards without querying the player; with no player it stores and returns -1.
	 */
	public int getDuration() {
		if (this.mediaPlayer != null) {
			if (this.duration > 0)
				return this.duration;
			this.duration = this.mediaPlayer.getDuration();
			return this.duration;
		}
		this.duration = -1;
		return this.duration;
	}

	public boolean isPlaying() {
		if (this.mediaPlayer != null) {
			return this.mediaPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * Toggles the controller only in states 2, 3 and 4; returning false leaves the event
	 * unconsumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean inPlaybackState = (this.mediaPlayer != null)
				&& (this.currentState != -1) && (this.currentState != 0)
				&& (this.currentState != 1);
		if ((inPlaybackState) && (this.mediaController != null)) {
			if (this.mediaController.isShowing())
				this.mediaController.hide();
			else {
				this.mediaController.show();
			}
		}
		return false;
	}

	public void pause() {
		if ((this.mediaPlayer != null) && (this.isPrepared)) {
			this.mediaPlayer.pause();
			this.currentState = 4;
		}
	}

	/**
	 * Before preparation the target is kept in position: seekTo(5000) followed by preparation
	 * seeks to 5000 ms before start.
	 */
	public void seekTo(int msec) {
		if ((this.mediaPlayer != null) && (this.isPrepared)) {
			this.mediaPlayer.seekTo(msec);
		} else
			this.position = msec;
	}

	public void setCCVideoPath(String userId, String videoId) {
		setCCVideoPath(userId, videoId, DEFINITION_PHONE);
	}

	/**
	 * Builds an .mp4 URL from userId and videoId under a fixed host, adds a query parameter for
	 * DEFINITION_PAD, and loads it via setVideoURI.
	 */
	public void setCCVideoPath(String userId, String videoId,
			int videoDefinition) {
		if (videoDefinition == DEFINITION_PHONE) {
			videoPath = "http://union.bokecc.com/file/" + userId + "/"
					+ videoId + ".mp4";
		} else if (videoDefinition == DEFINITION_PAD) {
			videoPath = "http://union.bokecc.com/file/" + userId + "/"
					+ videoId + ".mp4?shdtype=pad";
		}
		setVideoURI(Uri.parse(videoPath));
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void setMediaController(MediaController mediaController) {
		if (this.mediaController != null)
			this.mediaController.hide();
		this.mediaController = mediaController;
		attachMediaController();
	}

	public void setOnCompletionListener(
			MediaPlayer.OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
	}

	public void setOnErrorListener(
			MediaPlayer.OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	public void setOnPreparedListener(
			MediaPlayer.OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
	}

	public void setOnSeekCompleteListener(
			MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
		this.onSeekCompleteListener = onSeekCompleteListener;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
		setVideoURI(Uri.parse(this.videoPath));
	}

	/**
	 * openVideo waits for the surface if it has not been created yet.
	 */
	public void setVideoURI(Uri videoUri) {
		this.videoUri = videoUri;
		openVideo();
	}

	public void start() {
		if ((this.mediaPlayer != null) && (this.isPrepared)) {
			this.mediaPlayer.start();
			this.currentState = 3;
		}
	}

	/**
	 * Resets state to 0; the stored URI stays, so a new surface reopens it.
	 */
	public void stopPlayback() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.currentState = 0;
			this.mediaPlayer = null;
		}
	}
}
