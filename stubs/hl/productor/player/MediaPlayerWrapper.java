// Stand-in for the engine's GL preview player (hl.productor.player.MediaPlayerWrapper; the editor pieces
// also name it hl.productor.mediaplayer.MediaPlayerWrapper, hl.productor.render.Hl_VideoSDK and
// hl.productor.view.PlayerView): a plain View that draws nothing. It keeps what the editor sets and reads
// back (render time, play state, editor state, output quality). While playing it moves the render time on
// with the clock and tells the handler it was given: MSG_RENDER_PROGRESS every TICK_MS, MSG_PLAY_END at the
// end of the timeline (setTotalDuration).
package hl.productor.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import hl.productor.fxlib.FxLibrary;

public class MediaPlayerWrapper extends View {
	public static final int MSG_RENDER_PROGRESS = 40;	// arg1 = render time in ms, arg2 = total in ms
	public static final int MSG_PLAY_END = 41;			// arg1 = total in ms
	private static final int TICK_MS = 100;
	// output sizes (landscape) for the export qualities 0, 1, 2
	private static final int[][] OUT_SIZES = { { 854, 480 }, { 1280, 720 }, { 1920, 1080 } };

	private final Handler handler;
	private final Handler clock = new Handler(Looper.getMainLooper());
	private float renderTime = 0;		// seconds on the timeline
	private float totalDuration = 0;	// seconds
	private long startedAt;				// uptime (ms) at which the render time was 0, while playing
	private boolean playing = false;
	private int editorState = 4;
	private int outputQuality = 0;

	private final Runnable ticker = new Runnable() {
		public void run() {
			if (!playing)
				return;
			float time = getRenderTime();
			if (time >= totalDuration) {
				setPlaying(false);
				send(MSG_PLAY_END, (int) (totalDuration * 1000), 0);
			} else {
				send(MSG_RENDER_PROGRESS, (int) (time * 1000), (int) (totalDuration * 1000));
				clock.postDelayed(this, TICK_MS);
			}
		}
	};

	public MediaPlayerWrapper(Context context, Handler handler) {
		super(context);
		this.handler = handler;
	}

	public void setTotalDuration(float seconds) {
		totalDuration = seconds;
	}

	public float getRenderTime() {
		return playing ? Math.min(totalDuration, (SystemClock.uptimeMillis() - startedAt) / 1000f) : renderTime;
	}

	public void setRenderTime(float seconds) {
		renderTime = seconds;
		startedAt = SystemClock.uptimeMillis() - (long) (seconds * 1000);
	}

	// ms in the current video clip's source; the stand-in decodes no frame to show
	public void seekTo(int ms) {
	}

	// from the end of the timeline, play starts over at 0
	public void play() {
		float time = getRenderTime();
		setRenderTime(time >= totalDuration ? 0 : time);
		setPlaying(true);
		clock.removeCallbacks(ticker);
		clock.post(ticker);
	}

	public void pause() {
		setPlaying(false);
	}

	public void pausePlay() {
		pause();
	}

	public void stopRender() {
		pause();
	}

	// the stand-in plays no sound
	public void pauseAudio() {
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setVideoMuteExt(boolean mute) {
	}

	public void setEditorState(int state) {
		editorState = state;
	}

	public int getEditorState() {
		return editorState;
	}

	// the stand-in draws no transitions
	public void setAllTransOnlyShowIndex(int index) {
	}

	public void setOutputQuality(int quality) {
		outputQuality = quality;
	}

	// {width, height} for the output quality; a view taller than wide exports upright
	public int[] getBestOutSize() {
		int[] size = OUT_SIZES[Math.max(0, Math.min(outputQuality, OUT_SIZES.length - 1))];
		return getHeight() > getWidth() ? new int[] { size[1], size[0] } : new int[] { size[0], size[1] };
	}

	private void setPlaying(boolean on) {
		renderTime = getRenderTime();
		playing = on;
		FxLibrary.isVideoPlaying = on;
		if (!on)
			clock.removeCallbacks(ticker);
	}

	private void send(int what, int arg1, int arg2) {
		if (handler != null)
			handler.sendMessage(handler.obtainMessage(what, arg1, arg2));
	}
}
