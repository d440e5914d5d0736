/*
 * Two parallel static tables that share one colour index.
 */
package com.jalvomex.videoslideshow.activity;

import com.videos.slideshows.R;

/**
 * The text colours, indexed by TextEntity.color: the swatch shown in the colour list (drawables)
 * and the ARGB value the text is drawn with (colors). The first five follow Colorfmt
 * (white, red, green, yellow, black).
 */
class TextColorPalette
{
  /**
   * Both arrays must keep the same length and order; a colour index of 8 or more throws
   * ArrayIndexOutOfBoundsException.
   */
  static int[] drawables = {R.color.text_palette_white, R.color.text_palette_red, R.color.text_palette_green,
      R.color.text_palette_yellow, R.color.text_palette_black, R.color.text_palette_blue,
      R.color.text_palette_orange, R.color.text_palette_purple};

  static int[] colors = {0xFFFFFFFF, 0xFFE53935, 0xFF43A047, 0xFFFDD835, 0xFF000000, 0xFF1E88E5, 0xFFFB8C00,
      0xFF8E24AA};
}
