/*
 * Serializable state of one caption on a clip, saved in drafts: its text and font, its time range
 * within the clip, its position on the time bar, and the many layout values that place it on the
 * preview. All fields are public and set directly; setBorder is the only method.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;

/**
 * 一条字幕：文字、字体、大小、颜色、在片段内的时间段以及在预览上的位置、旋转和矩阵
 */
public class TextEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int TextId = 0;
	public String id = null;
	public String title = null;
	public float size = 0;
	public int text_width = 0;
	public int text_height = 0;
	public float cellWidth = 0;
	public float cellHeight = 0;
	public int color = 0;//颜色表的序号
	public int offset_x = 0;
	public int offset_y = 0;
	public int rotate = 0;
	public int rotate_rest = 0;
	public float rotate_init = 0;
	public int display_width = 0;
	public int displaye_height = 0;
	public int screen_width = 0;
	public int screen_height = 0;
	public int video_width = 0;
	public int video_height = 0;
	public int start_time = 0;//片段内的开始时间，单位ms
	public int end_time = 0;//片段内的结束时间，单位ms
	public int font_type = 0;
	public float local_x = 0;
	public float local_y = 0;
	public String png_path = null;

	/**
	 * Starts as null until a layout sets it, like texts and border; readers must handle the null.
	 */
	public float[] points = null;
	public float scale_sx = 1;
	public float scale_sy = 1;
	public float rotate_degrees = 0;
	public float saveoffset_x = 0;
	public float saveoffset_y = 0;
	public boolean isRelText = false;
	public float ratio_x = 0;
	public float ratio_y = 0;
	public float offset_topleft_x = 0;
	public float offset_topleft_y = 0;

	public int mode = 0;
	public int bmp_w = 0;
	public int bmp_h = 0;
	public int savebmp_w = 0;
	public int savebmp_h = 0;

	public float from_x = 0;//时间条上的起点x
	public float end_x = 0;//时间条上的终点x
	public float[] matrix_value = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };//预览上的变换，未移动过的是单位矩阵
	public float freeTextSize = 0;
	public String[] texts = null;
	public float tempH = 0;
	public int hightLines = 0;
	public int[] border = null;//{x, y, w, h}
	public float change_x = 0;
	public float change_y = 0;
	public boolean isNotOpgl = true;//还没有在预览上排版

	public void setBorder(int[] border) {
		// Keeps the caller's array itself rather than a copy, so later changes to that array show
		// up here.
		this.border = border;
	}
}
