/*
 * Serializable record of one voice recording on a clip: its file and its start and end times
 * within the clip in milliseconds.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;

/**
 * 片段上的一段录音
 */
public class VoiceEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int starttime = 0;//片段内的开始时间，单位ms
	public int endtime = 0;//片段内的结束时间，单位ms
	public String path = null;//录音文件
}
