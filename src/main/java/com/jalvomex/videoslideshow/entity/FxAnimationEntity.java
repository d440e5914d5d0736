/*
 * Holds a clip's scene animation format, serialized with the clip; the field stays null until
 * init() sets it to none.
 */
package com.jalvomex.videoslideshow.entity;

import org.dradelor.videomakerprovideoeditor.database.AnimationFormat;

import java.io.Serializable;

/**
 * 片段的场景动画
 */
public class FxAnimationEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public AnimationFormat animationFormat;

	public void init() {
		animationFormat = AnimationFormat.ANIMATION_NONE;
	}
}
