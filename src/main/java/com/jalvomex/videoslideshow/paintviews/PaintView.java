/*
 * Records pen and eraser strokes and foreground pictures as steps, paints them into an offscreen
 * foreground bitmap, and draws that bitmap over the background colour and picture. Strokes are
 * painted live as the finger moves and join the history on release; undo rebuilds the layer from
 * the remaining steps, while redo and new pictures paint only their own step on top. Pen, eraser
 * and colour setters affect the next stroke only, since each stroke builds its Paint when it
 * starts.
 */
package com.jalvomex.videoslideshow.paintviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 画板：画笔和橡皮擦在前景层上作画，背景（颜色或图片）在前景层下面。
 * Each stroke and each foreground picture is one step of the history; undo takes the last step
 * off and draws the remaining steps again, redo puts it back.
 */
public class PaintView extends View {
	//画笔类型：1 画笔，2 橡皮
	public static final int PAINTER_PEN = 1;
	public static final int PAINTER_ERASER = 2;

	/** Told after every stroke, so the screen can update its undo and redo buttons. */
	public interface CallBack {
		void onHasDraw();
	}

	//一步操作：一笔，或者一张前景图片
	private static class Step {
		Path path;
		Paint paint;
		Bitmap bitmap;

		void draw(Canvas canvas) {
			if (bitmap == null) {
				canvas.drawPath(path, paint);
				return;
			}
			// The picture keeps its aspect ratio and is centred in the layer.
			float scale = Math.min(canvas.getWidth() / (float) bitmap.getWidth(), canvas.getHeight() / (float) bitmap.getHeight());
			float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
			float left = (canvas.getWidth() - w) / 2, top = (canvas.getHeight() - h) / 2;
			canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), null);
		}
	}

	private ArrayList<Step> undoSteps = new ArrayList<Step>();
	private ArrayList<Step> redoSteps = new ArrayList<Step>();
	private Bitmap foreLayer;
	private Canvas foreCanvas;
	private Bitmap backgroundBitmap;
	private int backGroundColor = Color.WHITE;
	private int penColor = Color.BLACK;
	private int penSize = 12;
	private int eraserSize = 40;
	private int currentPainter = PAINTER_PEN;
	private Step currentStep;
	private float lastX, lastY;
	private CallBack callBack;

	public PaintView(Context context) {
		super(context);
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaintView(Context context, int width, int height) {
		super(context);
		createLayer(width, height);
	}

	private void createLayer(int width, int height) {
		// Zero or negative sizes are ignored, and so is the current layer size, which keeps the
		// drawing when onSizeChanged repeats a size.
		if (width <= 0 || height <= 0 || (foreLayer != null && foreLayer.getWidth() == width && foreLayer.getHeight() == height))
			return;
		foreLayer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		foreCanvas = new Canvas(foreLayer);
		// A new layer starts empty, so the history is replayed into it; strokes keep their view
		// coordinates while pictures are re-centred for the new size.
		redrawSteps();
	}

	//清空前景层，再按顺序画出历史中的每一步
	private void redrawSteps() {
		if (foreCanvas == null)
			return;
		// The layer is wiped first, otherwise undone strokes would stay in its pixels.
		foreCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		for (Step step : undoSteps)
			step.draw(foreCanvas);
	}

	private Paint newPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		if (currentPainter == PAINTER_ERASER) {
			paint.setStrokeWidth(eraserSize);
			// Eraser strokes clear foreground pixels to transparent so the background shows, and
			// are replayed the same way on every redraw.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		} else {
			paint.setStrokeWidth(penSize);
			paint.setColor(penColor);
		}
		return paint;
	}

	//新的一步进入历史，重做的步骤作废
	private void addStep(Step step) {
		undoSteps.add(step);
		// A new step after an undo drops the undone steps, so redo cannot lay them over a
		// different history.
		redoSteps.clear();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		createLayer(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Background colour first, then the background picture stretched to the view, then the
		// foreground layer stretched the same way.
		canvas.drawColor(backGroundColor);
		Rect dst = new Rect(0, 0, getWidth(), getHeight());
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled())
			canvas.drawBitmap(backgroundBitmap, null, dst, null);
		if (foreLayer != null)
			canvas.drawBitmap(foreLayer, null, dst, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each stroke gets its own Paint, so later size or colour changes leave earlier
			// strokes as they were.
			currentStep = new Step();
			currentStep.paint = newPaint();
			currentStep.path = new Path();
			currentStep.path.moveTo(x, y);
			// A tap leaves a dot.
			currentStep.path.lineTo(x, y);
			if (foreCanvas != null)
				foreCanvas.drawPoint(x, y, currentStep.paint);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move or up with no stroke started by a down is refused, leaving lastX and lastY
			// unchanged.
			if (currentStep == null)
				return false;
			currentStep.path.lineTo(x, y);
			// The segment from the previous point is painted straight into the layer so the stroke
			// shows while drawing; the path keeps the same points for replay.
			if (foreCanvas != null)
				foreCanvas.drawLine(lastX, lastY, x, y, currentStep.paint);
			break;
		case MotionEvent.ACTION_UP:
			if (currentStep == null)
				return false;
			currentStep.path.lineTo(x, y);
			addStep(currentStep);
			currentStep = null;
			if (callBack != null)
				callBack.onHasDraw();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled stroke does not count: the layer goes back to the history.
			currentStep = null;
			redrawSteps();
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
		invalidate();
		// Returning true after the down keeps the move and up events coming to this view.
		return true;
	}

	public boolean canUndo() {
		return !undoSteps.isEmpty();
	}

	public boolean canRedo() {
		return !redoSteps.isEmpty();
	}

	public void undo() {
		if (undoSteps.isEmpty())
			return;
		// Pixels cannot be unpainted, so the layer is rebuilt from the steps that remain.
		redoSteps.add(undoSteps.remove(undoSteps.size() - 1));
		redrawSteps();
		invalidate();
	}

	public void redo() {
		if (redoSteps.isEmpty())
			return;
		Step step = redoSteps.remove(redoSteps.size() - 1);
		undoSteps.add(step);
		// The redone step comes right after the current history, so painting it on top gives the
		// same pixels as a full redraw.
		if (foreCanvas != null)
			step.draw(foreCanvas);
		invalidate();
	}

	/**
	 * 清空画板和历史；clearBackground 为 true 时连背景图片也去掉（背景颜色保留）
	 */
	public void clear(boolean clearBackground) {
		undoSteps.clear();
		redoSteps.clear();
		redrawSteps();
		if (clearBackground)
			backgroundBitmap = null;
		invalidate();
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * 前景图片作为一步进入历史。The bitmap is copied, so the caller may recycle it right after.
	 */
	public void setForeBitMap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled())
			return;
		Step step = new Step();
		step.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		addStep(step);
		if (foreCanvas != null)
			step.draw(foreCanvas);
		invalidate();
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		// Unlike a foreground picture this bitmap is kept as given, not copied, and onDraw skips
		// it once recycled.
		backgroundBitmap = bitmap;
		invalidate();
	}

	public void setBackGroundColor(int color) {
		backGroundColor = color;
		invalidate();
	}

	public int getBackGroundColor() {
		return backGroundColor;
	}

	public void setCurrentPainterType(int type) {
		currentPainter = type;
	}

	public int getCurrentPainter() {
		return currentPainter;
	}

	public void setPenSize(int size) {
		penSize = size;
	}

	public int getPenSize() {
		return penSize;
	}

	public void setEraserSize(int size) {
		eraserSize = size;
	}

	public void setPenColor(int color) {
		penColor = color;
	}

	public int getPenColor() {
		return penColor;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
}
