/*
 * Keeps one overlay's content size plus a Matrix that places it on screen. Every geometric query
 * (bounds, center, size, corners, hit test) maps the local rectangle 0..width by 0..height through
 * that matrix. Every gesture changes the matrix with post-operations, so each change applies in
 * screen space on top of the current placement. Text is split into lines and measured from
 * textPaint again whenever its size or font changes. draw paints either a bitmap, decoded lazily
 * from imagePath, or the text lines. The listener fires only from notifyChanged, so the caller
 * decides when a gesture counts as finished.
 */
package com.jalvomex.videoslideshow.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.File;

/**
 * 预览上的一个字幕或贴纸：内容框 (0,0)-(宽,高) 经 matrix 映射到 FreePuzzleView 上，
 * 可拖动、缩放、旋转；startTime..endTime (ms) 是它在片段内显示的时间。
 * 手势结束后通知 OnTokenChangeListener，由它把位置写回字幕或贴纸。
 */
public class PuzzleToken {
	/**
	 * A font index i picks FONT_FAMILIES[i % 5]; indexes 5 and above are made bold.
	 */
	private static final String[] FONT_FAMILIES = {"sans-serif", "serif", "monospace", "sans-serif-light",
			"sans-serif-condensed"};

	public int startTime, endTime;
	public int id;//显示的字幕的 TextId 或贴纸的 id
	public float rotateInit;//当前的旋转角度（度），旋转手势会累加
	public boolean autoRotate = true;//还没有手动或存档的旋转
	public String[] texts;//按行分开的文字
	public float tempHeight;//一行的高度
	public int highLines;//行数

	final boolean isSticker;
	private final String text;
	private final Matrix matrix = new Matrix();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float width, height;
	private boolean selected, locked, initialized;
	private String imagePath;
	private Bitmap bitmap;
	private OnTokenChangeListener listener;

	public interface OnTokenChangeListener {
		void onTokenChanged(PuzzleToken token);
	}

	/**
	 * A null or short border leaves width and height at 0, so the token covers no area until
	 * setBorder or setBitmapSize gives it a size.
	 */
	PuzzleToken(String text, int[] border, boolean isSticker) {
		this.text = text;
		this.isSticker = isSticker;
		textPaint.setColor(0xFFFFFFFF);
		setBorder(border);
		layoutText();
	}

	/** border = {x, y, 宽, 高}，只用宽高 */
	void setBorder(int[] border) {
		if (border != null && border.length >= 4) {
			width = border[2];
			height = border[3];
		}
	}

	private void layoutText() {
		// A null text gives zero lines, so draw paints nothing; split drops trailing empty
		// strings, so "a\nb\n" gives two lines.
		texts = text == null ? new String[0] : text.split("\n");
		highLines = texts.length;
		// The line pitch comes from the font metrics, so it is recomputed whenever the size or
		// typeface changes.
		tempHeight = textPaint.descent() - textPaint.ascent();
	}

	public String getText() {
		return text;
	}

	public void setTimeRange(int startTime, int endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/** 文字渲染成的图片，文件存在时画它而不是文字 */
	public void setImagePath(String path) {
		imagePath = path;
		// Dropping the cached bitmap makes draw decode the new file on its next call.
		bitmap = null;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	boolean isInitialized() {
		return initialized;
	}

	public void setTextSize(float size) {
		if (size > 0) {
			textPaint.setTextSize(size);
			layoutText();
		}
	}

	public void setColor(int color) {
		textPaint.setColor(color);
	}

	/** style 为 null 时按字体序号 0..9 选字体，5 以后是粗体 */
	public void setFont(TextStyle style, int fontType) {
		if (style != null && style.typeface != null) {
			textPaint.setTypeface(style.typeface);
		} else {
			// Example: fontType 7 gives family index 7 % 5 = 2 ("monospace") and 7 / 5 = 1, so
			// bold; a negative type is treated as 0.
			int i = Math.max(0, fontType);
			textPaint.setTypeface(Typeface.create(FONT_FAMILIES[i % FONT_FAMILIES.length],
					i / FONT_FAMILIES.length == 0 ? Typeface.NORMAL : Typeface.BOLD));
		}
		layoutText();
	}

	public void setMatrix(Matrix m) {
		matrix.set(m);
	}

	public Matrix getMatrix() {
		// This returns a copy, so callers can change the placement only through setMatrix.
		return new Matrix(matrix);
	}

	/** 把中心移到 (x, y) */
	public void setOffset(float x, float y) {
		PointF c = getCenter();
		// Translating by the gap between the target and the current center moves the token without
		// touching its scale or rotation.
		matrix.postTranslate(x - c.x, y - c.y);
	}

	/** 内容图片的大小，中心不变 */
	public void setBitmapSize(int w, int h) {
		if (w > 0 && h > 0) {
			// The center is taken before the size changes, because a new width and height move the
			// mapped center. setOffset then shifts it back. Example: with an identity matrix,
			// 100x50 has its center at (50,25); after resizing to 200x100 the center would be
			// (100,50), so the matrix is translated by (-50,-25).
			PointF c = getCenter();
			width = w;
			height = h;
			setOffset(c.x, c.y);
		}
	}

	public void setOnTokenChangeListener(OnTokenChangeListener listener) {
		this.listener = listener;
	}

	void notifyChanged() {
		if (listener != null) {
			listener.onTokenChanged(this);
		}
	}

	public RectF getBounds() {
		RectF r = new RectF(0, 0, width, height);
		matrix.mapRect(r);
		return r;
	}

	public PointF getCenter() {
		float[] p = {width / 2, height / 2};
		matrix.mapPoints(p);
		return new PointF(p[0], p[1]);
	}

	/** 显示出来的宽高（含缩放） */
	public PointF getSize() {
		float[] v = {width, 0, 0, height};
		// mapVectors ignores translation, and hypot measures the length of each transformed edge,
		// so rotation does not change the result. Example: 100x50 scaled by 2 and rotated 90
		// degrees gives (200,100).
		matrix.mapVectors(v);
		return new PointF((float) Math.hypot(v[0], v[1]), (float) Math.hypot(v[2], v[3]));
	}

	/** 四个角：左上、右上、右下、左下 */
	float[] getCorners() {
		// The corners come out as x,y pairs in the order given by the local points.
		float[] p = {0, 0, width, 0, width, height, 0, height};
		matrix.mapPoints(p);
		return p;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/** 锁定后不能拖动、缩放、旋转 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		// A matrix that cannot be inverted, such as one with zero scale, is treated as containing
		// no point.
		if (!matrix.invert(inverse)) {
			return false;
		}
		float[] p = {x, y};
		inverse.mapPoints(p);
		// The test runs in local coordinates, so a rotated token is hit by its true shape and not
		// by the larger axis-aligned box from getBounds.
		return p[0] >= 0 && p[0] <= width && p[1] >= 0 && p[1] <= height;
	}

	void translate(float dx, float dy) {
		matrix.postTranslate(dx, dy);
	}

	/** 绕中心缩放和旋转 */
	void scaleRotate(float sx, float sy, float degrees) {
		// Both operations pivot about the center taken before them, so the center stays fixed. A
		// pure scale leaves rotateInit and autoRotate untouched.
		PointF c = getCenter();
		matrix.postScale(sx, sy, c.x, c.y);
		if (degrees != 0) {
			matrix.postRotate(degrees, c.x, c.y);
			rotateInit += degrees;
			autoRotate = false;
		}
	}

	void draw(Canvas canvas) {
		// The file is decoded at most once per path. While the file is missing, the text is drawn
		// instead and the existence check repeats on every frame.
		if (bitmap == null && imagePath != null && new File(imagePath).exists()) {
			bitmap = BitmapFactory.decodeFile(imagePath);
		}
		canvas.save();
		// Concatenating the matrix lets the content be drawn in local coordinates.
		canvas.concat(matrix);
		if (bitmap != null) {
			// The bitmap is stretched to fill the whole local width x height box.
			canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), null);
		} else if (!isSticker) {
			for (int i = 0; i < texts.length; i++) {
				// ascent is negative, so the top of the first line sits at y = 0. Example:
				// tempHeight 30 and ascent -24 give baselines at 24 and 54.
				canvas.drawText(texts[i], 0, i * tempHeight - textPaint.ascent(), textPaint);
			}
		}
		canvas.restore();
	}
}
