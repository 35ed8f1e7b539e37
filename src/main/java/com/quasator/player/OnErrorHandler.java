package com.quasator.player;

import android.media.MediaPlayer;

/**
 * 视频播放出错的回调函数类
 */
final class OnErrorHandler implements MediaPlayer.OnErrorListener {
	final CCPlayer owner;
	OnErrorHandler(CCPlayer player) {
		owner = player;
	}

	/**
	 * Returns what the user listener returns; without one the error counts as handled.
	 */
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		owner.currentState = -1;
		if (owner.mediaController != null)
			owner.mediaController.hide();
		// The user listener runs after the state and controller are updated. Returning true stops
		// MediaPlayer from also calling its completion listener.
		if (owner.onErrorListener != null)
			return owner.onErrorListener.onError(mediaPlayer, what, extra);
		return true;
	}
}
