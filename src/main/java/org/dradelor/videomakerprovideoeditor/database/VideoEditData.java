/*
 * Constants for a clip's kind: 0 for a video and 1 for a picture.
 */
package org.dradelor.videomakerprovideoeditor.database;

/**
 * 片段类型
 */
public class VideoEditData {
	public static final int VIDEO_TYPE = 0;
	public static final int IMAGE_TYPE = 1;
}
