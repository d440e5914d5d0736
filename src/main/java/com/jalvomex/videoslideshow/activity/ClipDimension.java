/*
 * The constructor takes the editor but stores nothing, so all four fields start at zero.
 */
package com.jalvomex.videoslideshow.activity;

/**
 * Size, rotation and media type of one clip, as computeOrientationMode reads them to choose the
 * preview's orientation.
 */
class ClipDimension
{
  int width;
  int height;
  int rotation;
  int mediaType;

  ClipDimension(EditorActivity activity)
  {
  }
}
