package com.quasator.player;

import android.media.MediaPlayer;

/**
 * 视频播放完成的回调函数类
 */
final class OnCompletionHandler implements MediaPlayer.OnCompletionListener {
	final CCPlayer owner;
	OnCompletionHandler(CCPlayer player) {
		owner = player;
	}

	/**
	 * The finished player stays prepared, so it can be started again.
	 */
	public final void onCompletion(MediaPlayer mediaPlayer) {
		owner.currentState = 2;
		if (owner.mediaController != null)
			owner.mediaController.hide();
		// The user listener runs last, after the state change and the controller hide.
		if (owner.onCompletionListener != null)
			owner.onCompletionListener.onCompletion(mediaPlayer);
	}
}
