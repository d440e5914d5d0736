/*
 * One MediaPlayer at a time plays a slice of a music file, and a handler timer (partEnd) marks the
 * end of the slice. play seeks, starts and schedules partEnd for the remaining milliseconds.
 * pause, release and every new play first remove any pending timer, so only one is ever queued.
 * Each start command releases the old player before building a new one. A failed prepare leaves no
 * player, and seekTo and pause then do nothing.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.jalvomex.videoslideshow.tool.DebugLog;

import java.io.IOException;

/**
 * 背景音乐播放服务。The starting Intent's extras give the music file ("path") and the part of it
 * that is used ("starttime", "endtime", ms in the file); with "isLoop" that part starts over at its
 * end, without it the music stops there. It plays from the start of that part once started; the
 * editor binds it (LocalBinder) and moves it with the preview: seekTo takes a time on the video's
 * timeline (ms).
 */
public class AudioService extends Service {
	private final IBinder binder = new LocalBinder();
	private final Handler handler = new Handler();
	/**
	 * Null before the first start command, after a failed prepare and after onDestroy.
	 */
	private MediaPlayer player;
	private int startTime;
	private int endTime;
	private boolean isLoop;

	//在所用部分的结尾：循环时从头再放，否则停下
	private final Runnable partEnd = new Runnable() {
		public void run() {
			if (isLoop)
				play(startTime);
			else
				pause();
		}
	};

	public class LocalBinder extends Binder {
		AudioService getService() {
			return AudioService.this;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle data = intent == null ? null : intent.getExtras();
		if (data != null) {
			release();
			startTime = data.getInt("starttime");
			endTime = data.getInt("endtime");
			isLoop = data.getBoolean("isLoop");
			player = new MediaPlayer();
			// the file's end is the part's end too: the player may get there before the timer
			player.setOnCompletionListener(mp -> partEnd.run());
			try {
				player.setDataSource(data.getString("path"));
				player.prepare();
				// an end at or before the start means: to the end of the file
				if (endTime <= startTime)
					endTime = player.getDuration();
				play(startTime);
			} catch (IOException | RuntimeException e) {
				DebugLog.log("Audio_Service", "cannot play " + data.getString("path") + ": " + e);
				release();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	public void pause() {
		handler.removeCallbacks(partEnd);
		if (player != null && player.isPlaying())
			player.pause();
	}

	//移到时间轴上 ms 处的音乐并播放
	public void seekTo(int ms) {
		seekTo(ms, true);
	}

	/**
	 * @param ms 视频时间轴上的位置
	 * @param playing false 时只移过去，停着
	 */
	public void seekTo(int ms, boolean playing) {
		int length = endTime - startTime;
		if (player == null || length <= 0)
			return;
		// Past the end of music that does not loop there is nothing to play.
		if (!isLoop && ms >= length) {
			pause();
			return;
		}
		// Example: a slice from 10000 to 40000 ms is 30000 ms long; looping music at timeline
		// 45000 plays from 10000 + 15000 = 25000 in the file.
		int position = startTime + ms % length;
		if (playing) {
			play(position);
		} else {
			pause();
			player.seekTo(position);
		}
	}

	//从文件中的 position (ms) 处播放，到所用部分的结尾为止
	private void play(int position) {
		player.seekTo(position);
		player.start();
		handler.removeCallbacks(partEnd);
		// A position at or past the end schedules nothing; the file's completion then ends the
		// part.
		if (endTime > position)
			handler.postDelayed(partEnd, endTime - position);
	}

	private void release() {
		handler.removeCallbacks(partEnd);
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
