/*
 * Ties the CCPlayer's MediaPlayer to the surface's lifetime: creation stores the holder and tries
 * openVideo, and destruction clears the holder and releases the player, so a recreated surface
 * reopens the stored URI.
 */
package com.quasator.player;

import android.view.SurfaceHolder;

/**
 * 视频画面播放控件Surface的回调函数类
 * 用以实现控件画面生成的回调方法
 */
final class SurfaceHolderCallback implements SurfaceHolder.Callback {
	
	final CCPlayer owner;
	
	SurfaceHolderCallback(CCPlayer player) {
		owner = player;
	}
	
	public final void surfaceChanged(SurfaceHolder holder,
			int format, int width, int height) {
	}

	public final void surfaceCreated(SurfaceHolder holder) {
		owner.surfaceHolder = holder;
		owner.openVideo();
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		owner.surfaceHolder = null;
		if (owner.mediaPlayer != null) {
			owner.mediaPlayer.reset();
			owner.mediaPlayer.release();
			owner.mediaPlayer = null;
		}
	}
}
