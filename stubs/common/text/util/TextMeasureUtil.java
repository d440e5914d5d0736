// Stand-in for the text engine's measurer (common.text.util.TextMeasureUtil, also called as
// textlib.util.measure.TextMeasureUtil, textengine.util.measure.TextMeasurer and video.text.util.TextMeasurer):
// measures the text with android.graphics.Paint and answers {width, height} in pixels.
package common.text.util;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TextMeasureUtil {
	private static final String[] FAMILIES = { "sans-serif", "serif", "monospace" };

	// font 0..9 of the font picker: family font % 3, style (font / 3) % 4 (normal, bold, italic, bold italic)
	public static int[] getTextSize(String text, float size, int font) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		int f = Math.max(font, 0);
		paint.setTypeface(Typeface.create(FAMILIES[f % FAMILIES.length], (f / FAMILIES.length) % 4));
		String[] lines = (text == null ? "" : text).split("\n", -1);
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		if (lineHeight <= 0) {
			lineHeight = size;
		}
		return new int[] { (int) Math.ceil(width), (int) Math.ceil(lineHeight * lines.length) };
	}
}
