/*
 * Shows the export-quality choices as a full-screen list. onCreate sets context, and initViews
 * then finds the views and wires the back and title listeners. initList builds three rows and
 * marks the one stored under "export_type". The order matters: initList needs both context and
 * listView.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingEditorActivity extends Activity {
	private Context context;
	private Button backButton;
	private TextView titleView;
	private ListView listView;
	List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	int selectedIndex;
	EditorListAdapter adapter;

	public void initViews() {
		backButton = (Button) findViewById(R.id.bt_back);
		titleView = (TextView) findViewById(R.id.textView2);
		backButton.setOnClickListener(new EditorBackClickListener(this));
		titleView.setOnClickListener(new EditorTitleClickListener(this));
		listView = (ListView) findViewById(R.id.st_editor_listview);
	}

	public void initList() {
		String[] texts = {
				context.getString(R.string.export_mode_manual),
				context.getString(R.string.export_mode_fast),
				context.getString(R.string.export_mode_hd),
		};
		// Rows are appended on every call, so initList is meant to run once per onCreate.
		for (int i = 0; i < texts.length; i++) {
			HashMap<String, String> textDataMap = new HashMap<String, String>();
			textDataMap.put("text", texts[i]);
			textDataMap.put("check", "");
			items.add(textDataMap);			
		}
		adapter = new EditorListAdapter(this, context);
		adapter.setItems(items);
		listView.setAdapter(adapter);		

		listView.setOnItemClickListener(new EditorItemClickListener(this));
		SharedPreferences sp = videomakerprovideoeditorApplication.getPreferences();
		// The stored export mode is used directly as a row index: 0 manual, 1 fast, 2 HD.
		int selectedIndex = sp.getInt("export_type", 0);
		adapter.getItemMap(selectedIndex).put("check","true");
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_editor_activity);
		context = this;
		initViews();
		initList();
	}

}
