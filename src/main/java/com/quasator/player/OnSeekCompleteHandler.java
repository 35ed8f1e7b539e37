package com.quasator.player;

import android.media.MediaPlayer;

/**
 * 视频拖动完成的回调函数类
 */
final class OnSeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
	final CCPlayer owner;
	OnSeekCompleteHandler(CCPlayer player) {
		owner = player;
	}

	/**
	 * A seek saved before prepare ended has now been applied, so it is cleared.
	 */
	public final void onSeekComplete(MediaPlayer mediaPlayer) {
		// This is cleared on every completed seek, including user seeks, before the user listener
		// is told.
		owner.position = 0;
		if (owner.onSeekCompleteListener != null)
			owner.onSeekCompleteListener.onSeekComplete(mediaPlayer);
	}
}
