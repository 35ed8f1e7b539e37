/*
 * Completes asynchronous preparation for its CCPlayer: it marks state 2, notifies the caller's
 * listener, applies any pending seek, starts playback with the looping flag, shows any controller,
 * then sets isPrepared and caches the duration.
 */
package com.quasator.player;

import android.media.MediaPlayer;

/**
 * 视频播放控件准备播放的回调函数类
 * 用以实现准备播放回调方法
 */
final class OnPreparedHandler implements MediaPlayer.OnPreparedListener {
	final CCPlayer owner;
	OnPreparedHandler(CCPlayer player) {
		owner = player;
	}
	
	public final void onPrepared(MediaPlayer mediaPlayer) {
		owner.currentState = 2;
		if (owner.onPreparedListener != null)
			owner.onPreparedListener.onPrepared(mediaPlayer);
		if (owner.position > 0)
			mediaPlayer.seekTo(owner.position);
		mediaPlayer.start();
		mediaPlayer.setLooping(owner.looping);
		if (owner.mediaController != null)
			owner.mediaController.show();
		owner.isPrepared = true;
		owner.duration = mediaPlayer.getDuration();
	}
}
