/*
 * Dims the whole view, cuts a clear hole for every highlight step and outlines it, then draws text
 * and picture steps over the dimming. show() copies the steps and status bar height and makes the
 * view visible; stop() only hides it, dismiss() also forgets the steps, and release() also removes
 * it from its parent. Every step's y is moved up by the status bar height before drawing.
 */
package com.jalvomex.videoslideshow.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导层：整屏变暗，按引导步骤露出要点的控件，并画出提示文字和图片。
 * Step types: 0 a highlighted area (x, y, width, height), 2 a text at (x, y) with its align,
 * 3 a bitmap with its top-left at (x, y). Positions are window coordinates; the status bar height
 * given to show() moves them into the view.
 */
public class EffectAdapter extends View {
	private final List<GuideStep> steps = new ArrayList<GuideStep>();
	private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int statusBarHeight;

	public EffectAdapter(Context context) {
		this(context, null);
	}

	public EffectAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Drawing with CLEAR wipes pixels to transparent, which is how the highlight holes are
		// cut.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		// Sizes are in dp: at density 3 the border is 6 pixels wide and the text 48 pixels high.
		borderPaint.setStrokeWidth(2 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(16 * density);
		setVisibility(GONE);
	}

	public void show(List<GuideStep> guideSteps, int statusBarHeight) {
		steps.clear();
		steps.addAll(guideSteps);
		this.statusBarHeight = statusBarHeight;
		setVisibility(VISIBLE);
		invalidate();
	}

	/** Hides the guide; show() brings it back. */
	public void stop() {
		setVisibility(GONE);
	}

	/** Hides the guide and forgets its steps. */
	public void dismiss() {
		stop();
		steps.clear();
	}

	/** Dismisses the guide and takes it off the screen for good. */
	public void release() {
		dismiss();
		if (getParent() instanceof ViewGroup)
			((ViewGroup) getParent()).removeView(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The dimmed layer with holes is drawn on its own layer, so the holes show the screen.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		canvas.drawColor(0xB0000000);
		for (GuideStep step : steps) {
			if (step.type == 0)
				canvas.drawRect(area(step), clearPaint);
		}
		canvas.restoreToCount(layer);
		// Type 1 and any other unlisted type draw nothing.
		for (GuideStep step : steps) {
			float y = step.y - statusBarHeight;
			if (step.type == 0) {
				canvas.drawRect(area(step), borderPaint);
			} else if (step.type == 2 && step.text != null) {
				textPaint.setTextAlign(step.align != null ? step.align : Paint.Align.LEFT);
				for (String line : step.text.split("\n")) {
					canvas.drawText(line, step.x, y, textPaint);
					// Each line of a multi-line text moves down by the font's spacing, starting at
					// the step's shifted y.
					y += textPaint.getFontSpacing();
				}
			} else if (step.type == 3 && step.bitmap != null && !step.bitmap.isRecycled()) {
				canvas.drawBitmap(step.bitmap, step.x, y, null);
			}
		}
	}

	private RectF area(GuideStep step) {
		// A step at y 300 with a 75-pixel status bar gets a rectangle whose top is 225.
		float top = step.y - statusBarHeight;
		return new RectF(step.x, top, step.x + step.width, top + step.height);
	}
}
