/*
 * Wraps the guide view so editor changes can ask for a redraw; postInvalidate may be called from
 * any thread.
 */
package com.jalvomex.videoslideshow.guide;

import android.view.View;

/**
 * 编辑界面上的引导层，编辑内容变化后重画
 */
public class EditorGuide {
	private final View guideView;

	public EditorGuide(View guideView) {
		this.guideView = guideView;
	}

	public void refresh() {
		guideView.postInvalidate();
	}
}
