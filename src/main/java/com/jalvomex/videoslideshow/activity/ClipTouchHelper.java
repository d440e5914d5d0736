package com.jalvomex.videoslideshow.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videos.slideshows.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Items of a SlidingLayout picker (themes, transitions, filters): each item is a picture over its
 * name. An item's map holds "drawable" (a drawable id as a string) and "text".
 */
class ClipTouchHelper
  extends BaseAdapter
{
  final EditorActivity activity;
  final Context context;
  /**
   * Starts empty, so getCount is 0 before setData; setData keeps the given list itself, so later
   * changes to it show after the next notify.
   */
  List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

  ClipTouchHelper(EditorActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }

  void setData(List<HashMap<String, String>> data)
  {
    this.data = data;
    notifyDataSetChanged();
  }

  public int getCount()
  {
    return this.data.size();
  }

  public Object getItem(int position)
  {
    return this.data.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    HashMap<String, String> item = this.data.get(position);
    // Example: at density 2.0 the icon is 96 px square; the float product is cast down.
    int size = (int) (48 * this.context.getResources().getDisplayMetrics().density);
    // convertView is ignored, so every call allocates a new item view.
    LinearLayout view = new LinearLayout(this.context);
    view.setOrientation(LinearLayout.VERTICAL);
    view.setGravity(Gravity.CENTER_HORIZONTAL);
    ImageView icon = new ImageView(this.context);
    icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // The drawable id is stored as a decimal string; a value that is not one throws
    // NumberFormatException.
    icon.setImageResource(Integer.parseInt(item.get("drawable")));
    view.addView(icon, new LinearLayout.LayoutParams(size, size));
    TextView text = new TextView(this.context);
    text.setText(item.get("text"));
    text.setTextSize(11);
    text.setTextColor(this.context.getResources().getColor(R.color.text_light));
    text.setGravity(Gravity.CENTER);
    text.setSingleLine(true);
    view.addView(text, new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT));
    return view;
  }
}
