/*
 * Shows a fixed array of duration labels as a single-choice list and ticks the row at the index
 * given to the constructor. Nothing in the class writes selected again, so moving the tick means
 * building a new adapter.
 */
package com.jalvomex.videoslideshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * 片段时长选项列表，当前设置的选项打勾
 */
public class DurationOptionAdapter extends BaseAdapter {
	private Context context;
	private String[] options;
	private int selected;

	/**
	 * @param selected 当前设置在 options 中的序号
	 */
	public DurationOptionAdapter(Context context, String[] options, int selected) {
		this.context = context;
		this.options = options;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public Object getItem(int position) {
		return options[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		view.setText(options[position]);
		// An index outside 0..length-1, such as -1, leaves every row unticked.
		view.setChecked(position == selected);
		return view;
	}
}
