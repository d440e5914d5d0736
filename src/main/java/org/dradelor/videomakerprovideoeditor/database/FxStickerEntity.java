/*
 * Serializable record of one sticker on a clip, kept inside saved drafts: its image source, a time
 * range in seconds, and its position, size, rotation and preview matrix. Callers read and write
 * the public fields directly; the class has no logic of its own.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;

/**
 * 一个贴纸：图片、资源、显示时间段（单位秒）、位置、大小和旋转
 */
public class FxStickerEntity implements Serializable {
	/**
	 * The serial version is fixed, so saved drafts stay readable when compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;

	public int id = 0;
	public String path = null;
	public int resId = 0;
	public String resName = "";
	public float startTime = 0;
	public float endTime = 0;
	public float stickerPosX = 0;
	public float stickerPosY = 0;
	public float stickerWidth = 0;
	public float stickerHeight = 0;
	public float stickerInitWidth = 0;
	public float stickerInitHeight = 0;
	public int stickerRotation = 0;
	public int stickerInitRotation = 0;
	public int[] border = null;//{x, y, w, h}
	public float change_x = 0;
	public float change_y = 0;
	public float[] matrix_value = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };//预览上的变换，未移动过的是单位矩阵
	public float rotate_init = 0;
	public float from_x = 0;
	public float end_x = 0;
}
