/*
 * Lists the storage roots, then the contents of whichever folder the user opens, acting as its own
 * adapter, click handler and key handler. getItems builds the list lazily and keeps it until
 * open() or release() drops it, so getCount, getItem and getView read the same snapshot. Tapping a
 * folder opens it, tapping or long-pressing a file passes its path and name to the listener, and
 * the back key climbs until a root is left, then shows the root list.
 */
package com.jalvomex.videoslideshow.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvomex.videoslideshow.activity.FileSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 文件浏览器：先列出存储根目录，点文件夹进入，返回键回到上一级；点（或长按）文件即选中它。
 * type 0 shows video files, 1 audio files, any other value every file.
 */
public class FileListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnKeyListener {
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "m4v", "mov", "avi", "mkv", "flv", "hlv",
			"m3u8", "rm", "rmvb", "wmv", "mpg", "mpeg", "ts", "webm");
	private static final List<String> AUDIO = Arrays.asList("mp3", "aac", "m4a", "wav", "amr", "ogg", "wma", "flac");

	private Context context;
	private List<String> roots;
	private int type;
	private FileSelectListener listener;
	//当前目录，null 表示根目录列表
	private File currentDir;
	//当前目录的内容，release() 之后再用到时重新读取
	private List<File> items;

	public FileListAdapter(Context context, List<String> roots, int type, FileSelectListener listener) {
		this.context = context;
		this.roots = roots;
		this.type = type;
		this.listener = listener;
	}

	/**
	 * At root level the list holds one File per root path, in the given order, neither filtered
	 * nor sorted.
	 */
	private List<File> getItems() {
		if (items != null)
			return items;
		items = new ArrayList<File>();
		if (currentDir == null) {
			for (String root : roots)
				items.add(new File(root));
			return items;
		}
		// listFiles gives null for a folder that cannot be read, which leaves an empty list
		// instead of failing.
		File[] files = currentDir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Dot-names are hidden; folders always pass so they can be entered, files only
				// when accepts() agrees.
				if (!f.getName().startsWith(".") && (f.isDirectory() || accepts(f.getName())))
					items.add(f);
			}
		}
		// Folders first, then by name.
		Collections.sort(items, new Comparator<File>() {
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory())
					return a.isDirectory() ? -1 : 1;
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		return items;
	}

	private boolean accepts(String name) {
		// The extension is everything after the last dot, lower-cased with a fixed locale:
		// "Clip.MP4" gives "mp4". A name with no dot is taken whole, since lastIndexOf gives -1
		// and substring starts at 0.
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		return type == 0 ? VIDEO.contains(ext) : type == 1 ? AUDIO.contains(ext) : true;
	}

	private void open(File dir) {
		currentDir = dir;
		// Dropping the cache makes the next getCount rebuild the list for the new folder; a null
		// dir means the root list.
		items = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
		File f = getItems().get(position);
		// Roots show their whole path, folders end with a slash.
		view.setText((currentDir == null ? f.getPath() : f.getName()) + (f.isDirectory() ? "/" : ""));
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File f = getItems().get(position);
		if (f.isDirectory())
			open(f);
		else if (listener != null)
			listener.onPathChosen(f.getPath(), f.getName());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		File f = getItems().get(position);
		// Returning false leaves a long press on a folder unhandled, so it neither opens nor
		// selects it.
		if (f.isDirectory() || listener == null)
			return false;
		listener.onPathChosen(f.getPath(), f.getName());
		return true;
	}

	/** The back key goes up one folder; at the root list it is left to the screen. */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || currentDir == null)
			return false;
		// At a root the parent would lie outside the browsable tree, so up becomes null and the
		// root list returns; a folder whose parent is null lands there too.
		File up = currentDir.getParentFile();
		for (String root : roots) {
			if (new File(root).equals(currentDir))
				up = null;
		}
		open(up);
		return true;
	}

	public void release() {
		items = null;
	}
}
