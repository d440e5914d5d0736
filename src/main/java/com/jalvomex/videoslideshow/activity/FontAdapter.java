/*
 * Reuses ColorAdapter's list and activity, but draws each row as a square image from the
 * activity's fontIcons, indexed by that row's font_type.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The font list of the text panel: "font_type" is the font number, shown with its preview image.
 */
class FontAdapter
  extends ColorAdapter
{
  FontAdapter(EditorActivity activity, Context context)
  {
    super(activity, context);
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled view is reused only when it is an ImageView; any other view is replaced by a new
    // one.
    ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(this.context);
    // 48 dp in pixels, e.g. 96 px at density 2.0.
    int size = (int) (48 * this.context.getResources().getDisplayMetrics().density);
    view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    view.setImageResource(this.activity.fontIcons[Integer.parseInt(this.list.get(position).get("font_type"))]);
    return view;
  }
}
