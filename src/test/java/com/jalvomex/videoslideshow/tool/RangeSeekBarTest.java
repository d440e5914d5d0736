/*
 * Checks under Robolectric how the seek bar maps between values, 0-to-1 normalized positions and
 * screen pixels, and how it clamps and orders the selected range.
 */
package com.jalvomex.videoslideshow.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest {

	@Test
	public void percentagesMapToScreenInsideThePadding() {
		TextRangeSeekBar<Number> bar = new TextRangeSeekBar<>(RuntimeEnvironment.getApplication());
		bar.layout(0, 0, 220, 40);
		// The track is the width less the padding on both sides; with a padding of 10 it would be
		// 200 pixels, and 25 would land at 10 + 50 = 60.
		float p = bar.getpadding(), track = 220 - 2 * p;
		bar.setSelectedValues(25, 75);
		assertEquals(p + track / 4, bar.normalizedToScreen(bar.valueToNormalized(bar.getSelectedMinValue())), 0.01);
		assertEquals(75.0, bar.toValue(p + track * 3 / 4).doubleValue(), 0.01);
		assertEquals(0.0, bar.screenToNormalized(0), 0);
	}

	@Test
	public void selectedValuesAreClampedAndKeptInOrder() {
		TrimRangeSeekBar<Number> bar = new TrimRangeSeekBar<>(RuntimeEnvironment.getApplication());
		bar.setSelectedMaxValue(8000);
		assertEquals(100.0, bar.getSelectedMaxValue().doubleValue(), 1e-9);
		// A minimum set above the maximum ends at the maximum, 20.
		bar.setSelectedMaxValue(20);
		bar.setSelectedMinValue(50);
		assertEquals(20.0, bar.getSelectedMinValue().doubleValue(), 1e-9);
	}
}
