/*
 * Serializable background-music entry: its source paths, a range in milliseconds, looping on by
 * default, and a volume that starts at 50 of 100.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;

/**
 * 背景音乐
 */
public class SoundEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int soundId = 0;
	public String name = null;
	public String path = null;
	public String local_path = null;
	public int start_time = 0;//单位ms
	public int end_time = 0;//单位ms
	public int duration = 0;
	public boolean isLoop = true;
	public int musicset_video = 50;//音乐音量 0..100
}
