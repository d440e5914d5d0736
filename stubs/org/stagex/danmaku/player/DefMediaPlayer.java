// Stand-in for the player library's platform player (org.stagex.danmaku.player.DefMediaPlayer): it hands
// every call on to android.media.MediaPlayer and passes the platform's callbacks on to the AbsMediaPlayer
// listeners; progress comes from AbsMediaPlayer's timer.
package org.stagex.danmaku.player;

import java.io.IOException;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public class DefMediaPlayer extends AbsMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {
	private final MediaPlayer player = new MediaPlayer();

	public DefMediaPlayer() {
		player.setOnBufferingUpdateListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnPreparedListener(this);
		player.setOnVideoSizeChangedListener(this);
	}

	@Override
	public void reset() {
		player.reset();
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	@Override
	public void setDataSource(String path) {
		try {
			player.setDataSource(path);
		} catch (IOException e) {
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
	}

	@Override
	public void prepareAsync() {
		player.prepareAsync();
	}

	@Override
	public void setVolume(float left, float right) {
		player.setVolume(left, right);
	}

	@Override
	public void start() {
		player.start();
		startTimer();
	}

	@Override
	public void pause() {
		if (player.isPlaying())
			player.pause();
	}

	@Override
	public void seekTo(int ms) {
		player.seekTo(ms);
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return player.getDuration();
	}

	@Override
	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	@Override
	public void release() {
		handler.removeCallbacksAndMessages(null);
		player.release();
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (bufferingListener != null)
			bufferingListener.onBufferingUpdate(this, percent);
	}

	public void onCompletion(MediaPlayer mp) {
		if (completionListener != null)
			completionListener.onCompletion(this);
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		return errorListener != null && errorListener.onError(this, what, extra);
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return infoListener != null && infoListener.onInfo(this, what, extra);
	}

	public void onPrepared(MediaPlayer mp) {
		if (preparedListener != null)
			preparedListener.onPrepared(this);
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (sizeListener != null)
			sizeListener.onVideoSizeChangedListener(this, width, height);
	}
}
