/*
 * Copies each buffering percentage the MediaPlayer reports into the owning CCPlayer's
 * bufferPercentage, overwriting the previous value.
 */
package com.quasator.player;

import android.media.MediaPlayer;

/**
 * 视频缓冲进度的回调函数类
 */
final class OnBufferingUpdateHandler implements MediaPlayer.OnBufferingUpdateListener {
	final CCPlayer owner;
	OnBufferingUpdateHandler(CCPlayer player) {
		owner = player;
	}

	public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		owner.bufferPercentage = percent;
	}
}
