// Stand-in for the player library's abstract player (org.stagex.danmaku.player.AbsMediaPlayer) and its
// listener interfaces. getMediaPlayer(true) gives the platform player (DefMediaPlayer); the other players
// use the clock player here, which decodes and draws nothing: prepareAsync() reads the file's size and
// duration (MediaMetadataRetriever; DEFAULT_DURATION when it tells none) and answers video size and
// prepared, or an error for a missing file; while started, the position runs with the clock, progress comes
// every TICK_MS and completion at the end.
package org.stagex.danmaku.player;

import java.io.File;
import java.io.IOException;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public abstract class AbsMediaPlayer {
	private static final int TICK_MS = 200;
	private static final int DEFAULT_DURATION = 10000;

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(AbsMediaPlayer player, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(AbsMediaPlayer player);
	}

	public interface OnErrorListener {
		boolean onError(AbsMediaPlayer player, int what, int extra);
	}

	public interface OnImageSizeChangedListener {
		void onImageSizeChangedListener(AbsMediaPlayer player, int width, int height, int rotate);
	}

	public interface OnInfoListener {
		boolean onInfo(AbsMediaPlayer player, int what, int extra);
	}

	public interface OnOutOfMemoryErrorListener {
		void onOutOfMemoryError(AbsMediaPlayer player);
	}

	public interface OnPreparedListener {
		void onPrepared(AbsMediaPlayer player);
	}

	public interface OnProgressUpdateListener {
		void onProgressUpdate(AbsMediaPlayer player, int position, int duration);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChangedListener(AbsMediaPlayer player, int width, int height);
	}

	protected OnBufferingUpdateListener bufferingListener;
	protected OnCompletionListener completionListener;
	protected OnErrorListener errorListener;
	protected OnInfoListener infoListener;
	protected OnPreparedListener preparedListener;
	protected OnProgressUpdateListener progressListener;
	protected OnVideoSizeChangedListener sizeListener;
	protected final Handler handler = new Handler(Looper.getMainLooper());
	private boolean timerStop = false;
	private String path;
	private int duration, width, height, position;
	private long startedAt;		// uptime (ms) at which the position was 0, while playing
	private boolean playing = false;

	private final Runnable ticker = new Runnable() {
		public void run() {
			if (timerStop || !isPlaying())
				return;
			if (progressListener != null)
				progressListener.onProgressUpdate(AbsMediaPlayer.this, getCurrentPosition(), getDuration());
			handler.postDelayed(this, TICK_MS);
		}
	};

	private final Runnable ender = new Runnable() {
		public void run() {
			position = duration;
			playing = false;
			if (progressListener != null)
				progressListener.onProgressUpdate(AbsMediaPlayer.this, duration, duration);
			if (completionListener != null)
				completionListener.onCompletion(AbsMediaPlayer.this);
		}
	};

	private final Runnable preparer = new Runnable() {
		public void run() {
			if (path == null || (path.startsWith("/") && !new File(path).exists())) {
				if (errorListener != null)
					errorListener.onError(AbsMediaPlayer.this, 1, 0);
				return;
			}
			readInfo();
			if (width > 0 && height > 0 && sizeListener != null)
				sizeListener.onVideoSizeChangedListener(AbsMediaPlayer.this, width, height);
			if (preparedListener != null)
				preparedListener.onPrepared(AbsMediaPlayer.this);
		}
	};

	public static AbsMediaPlayer getMediaPlayer(boolean useDefault) {
		return useDefault ? new DefMediaPlayer() : new VlcMediaPlayer();
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
		progressListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		sizeListener = listener;
	}

	// true stops the progress reports
	public void setTimerStop(boolean stop) {
		timerStop = stop;
		if (isPlaying())
			startTimer();
	}

	// progress reports every TICK_MS while playing, until the timer is stopped
	protected void startTimer() {
		handler.removeCallbacks(ticker);
		if (!timerStop)
			handler.post(ticker);
	}

	public void reset() {
		pause();
		handler.removeCallbacks(preparer);
		path = null;
		duration = width = height = position = 0;
	}

	// the clock player draws nothing
	public void setDisplay(SurfaceHolder holder) {
	}

	public void setDataSource(String path) {
		this.path = path;
	}

	public void prepareAsync() {
		handler.post(preparer);
	}

	// the clock player grabs no frames
	public void setFrameGrabMode(int mode) {
	}

	// the clock player turns no image
	public void setImageRotate(int rotate) {
	}

	// the clock player plays no sound
	public void setVolume(float left, float right) {
	}

	public void start() {
		if (playing)
			return;
		playing = true;
		startedAt = SystemClock.uptimeMillis() - position;
		handler.postDelayed(ender, Math.max(0, duration - position));
		startTimer();
	}

	public void pause() {
		position = getCurrentPosition();
		playing = false;
		handler.removeCallbacks(ender);
	}

	public void seekTo(int ms) {
		boolean wasPlaying = playing;
		pause();
		position = Math.max(0, Math.min(ms, duration));
		if (wasPlaying)
			start();
	}

	public boolean isPlaying() {
		return playing;
	}

	public int getCurrentPosition() {
		return playing ? (int) Math.min(duration, SystemClock.uptimeMillis() - startedAt) : position;
	}

	public int getDuration() {
		return duration;
	}

	public int getVideoWidth() {
		return width;
	}

	public int getVideoHeight() {
		return height;
	}

	public void release() {
		reset();
		handler.removeCallbacksAndMessages(null);
	}

	private void readInfo() {
		try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
			retriever.setDataSource(path);
			duration = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			width = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			height = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
		} catch (IOException | RuntimeException e) {
			// a file the platform cannot read keeps the defaults
		}
		if (duration <= 0)
			duration = DEFAULT_DURATION;
	}

	private static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
