/*
 * Backs the settings list dialog with a list of string maps. check rewrites every row's "check"
 * entry and refreshes the list, and getView draws each row with the platform single-choice layout.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the settings list dialog: each item's "text", checked when its "check" is "true".
 */
class SettingListAdapter extends BaseAdapter {
	final Context context;
	List<HashMap<String, String>> items;

	/**
	 * The activity argument is not kept; this constructor only forwards the context.
	 */
	SettingListAdapter(SettingActivity activity, Context context) {
		this(context);
	}

	SettingListAdapter(Context context) {
		this.context = context;
	}

	void setItems(List<HashMap<String, String>> items) {
		// The list is held, not copied, so check writes into the caller's maps.
		this.items = items;
	}

	HashMap<String, String> getItemMap(int position) {
		return items.get(position);
	}

	/** Checks the row at position alone. */
	void check(int position) {
		for (int i = 0; i < items.size(); i++)
			items.get(i).put("check", i == position ? "true" : "");
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An adapter without items shows no rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; the root of simple_list_item_single_choice is a
		// CheckedTextView, so the cast holds.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice,
						parent, false));
		row.setText(items.get(position).get("text"));
		row.setChecked("true".equals(items.get(position).get("check")));
		return row;
	}
}
