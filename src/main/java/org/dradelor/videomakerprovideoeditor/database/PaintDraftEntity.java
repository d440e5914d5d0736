/*
 * Serializable record of a drawing-board draft: a background picture path or colour and a
 * foreground picture path. The constructor sets all three values once, and the getters read them
 * back.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;

/**
 * 画板草稿：背景图片或背景颜色，以及前景图片
 */
public class PaintDraftEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String backgroundPicturePath;
	private int backgroundColor;
	private String froegroundPciturePath;

	public PaintDraftEntity(String backgroundPicturePath, int backgroundColor, String froegroundPciturePath) {
		this.backgroundPicturePath = backgroundPicturePath;
		this.backgroundColor = backgroundColor;
		this.froegroundPciturePath = froegroundPciturePath;
	}

	public String getBackgroundPicturePath() {
		return backgroundPicturePath;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * The getter name differs from the field's spelling; renaming the field would change the
	 * serialized form, and drafts already saved would then read that value as null.
	 */
	public String getForegroundPicturePath() {
		return froegroundPciturePath;
	}
}
