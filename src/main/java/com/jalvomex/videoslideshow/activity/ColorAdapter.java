/*
 * Follows the picker adapter's pattern, but reuses a convertView that is already an ImageView. Its
 * size, scaling and image are reset each time, so a recycled swatch never keeps an old colour.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The colour list of the text panel: one swatch per item, "drawable" holding its resource id.
 */
class ColorAdapter
  extends BaseAdapter
{
  final EditorActivity activity;
  final Context context;
  List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

  ColorAdapter(EditorActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }

  void setList(List<HashMap<String, String>> list)
  {
    this.list = list;
    notifyDataSetChanged();
  }

  public int getCount()
  {
    return this.list.size();
  }

  public Object getItem(int position)
  {
    return this.list.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(this.context);
    // 40 dp square, so at density 3.0 that is 120 px; FIT_XY stretches the swatch to fill it.
    int size = (int) (40 * this.context.getResources().getDisplayMetrics().density);
    view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
    view.setScaleType(ImageView.ScaleType.FIT_XY);
    // Parsed from the item's string; an id that is not a number throws.
    view.setImageResource(Integer.parseInt(this.list.get(position).get("drawable")));
    return view;
  }
}
