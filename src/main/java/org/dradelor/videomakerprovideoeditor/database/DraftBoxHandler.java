/*
 * Keeps one current draft and stores it with Java serialization under the draft folder, one file
 * per draft. A new draft gets a path named after its start time; a loaded entity keeps its own
 * path, so later saves overwrite that file. The setters and the private save share draftBox under
 * the object's lock. A save may run on its own thread and reports back through an optional
 * Handler. Listing reads every .draft file, independent of the current draft.
 */
package org.dradelor.videomakerprovideoeditor.database;

import android.os.Handler;
import android.os.Message;

import com.jalvomex.videoslideshow.tool.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 草稿箱：把编辑中的工程作为 DraftBoxEntity 序列化保存到草稿目录下的一个文件。
 * setSaveDraftBoxBegin starts a draft, setDraftBoxData fills it (or loads a saved one),
 * saveDraftBoxData writes it, deleteDraftBoxAfterExport removes it once the video is exported;
 * getDraftBoxList reads the saved drafts back.
 */
public class DraftBoxHandler {

	private static final String TAG = "DraftBoxHandler";

	//草稿目录，以"/"结尾
	private final String draftDir;
	//当前草稿
	private DraftBoxEntity draftBox;

	public DraftBoxHandler(String draftDir) {
		this.draftDir = draftDir;
	}

	//开始一个新草稿，文件名取开始时间
	public synchronized void setSaveDraftBoxBegin() {
		long now = System.currentTimeMillis();
		draftBox = new DraftBoxEntity();
		draftBox.setTime(now);
		draftBox.setShowtime(now);
		// Example: a draft begun at time 123456 ms gets draftDir + "123456.draft", so file names
		// sort by start time.
		draftBox.setPath(draftDir + now + ".draft");
	}

	//载入一个已保存的草稿，之后的保存写回它自己的文件
	public synchronized void setDraftBoxData(DraftBoxEntity entity) {
		draftBox = entity;
	}

	//设置当前草稿的工程数据
	public synchronized void setDraftBoxData(MediaDatabase previewDatabase, ProjectDatabase addDatabase,
			SerializeEditData trimDatabase, boolean isNotMixFx) {
		// Setting data without an earlier begin starts a draft, so a draft has a path before it is
		// saved.
		if (draftBox == null) {
			setSaveDraftBoxBegin();
		}
		draftBox.setPreviewProjectDatabase(previewDatabase);
		draftBox.setAddProjectDatabase(addDatabase);
		draftBox.setTrimProjectDatabase(trimDatabase);
		draftBox.isNotMixFx = isNotMixFx;
	}

	/**
	 * Writes the current draft to its file. A draft without any project data is not written.
	 * handler, when given, gets what=1 (obj = the file path) after a save and what=0 after a failure;
	 * inBackground writes on a new thread; updateShowTime sets the shown time to now.
	 */
	public void saveDraftBoxData(final Handler handler, boolean inBackground, final boolean updateShowTime) {
		if (inBackground) {
			// With inBackground the write happens after this method returns, and the handler
			// message is the only sign that it finished.
			new Thread(new Runnable() {
				@Override
				public void run() {
					save(handler, updateShowTime);
				}
			}).start();
		} else {
			save(handler, updateShowTime);
		}
	}

	//导出成功后删除当前草稿
	public synchronized void deleteDraftBoxAfterExport() {
		if (draftBox != null && draftBox.getPath() != null) {
			// Clearing draftBox means the next call that sets databases starts a new draft file
			// instead of rewriting the deleted one.
			new File(draftBox.getPath()).delete();
		}
		draftBox = null;
	}

	//读出保存的草稿，最后保存的在前；读不出的文件跳过
	public List<DraftBoxEntity> getDraftBoxList() {
		List<DraftBoxEntity> drafts = new ArrayList<DraftBoxEntity>();
		// listFiles gives null when the folder is missing or cannot be read; the result is then an
		// empty list.
		File[] files = new File(draftDir).listFiles();
		if (files == null) {
			return drafts;
		}
		for (File file : files) {
			if (!file.getName().endsWith(".draft")) {
				continue;
			}
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
				try {
					drafts.add((DraftBoxEntity) in.readObject());
				} finally {
					in.close();
				}
			} catch (IOException | ClassNotFoundException e) {
				DebugLog.log(TAG, "read " + file + ": " + e);
			}
		}
		Collections.sort(drafts, new Comparator<DraftBoxEntity>() {
			@Override
			public int compare(DraftBoxEntity a, DraftBoxEntity b) {
				// Descending order: showtime 200 comes before 100. Long.compare gives the sign
				// without subtracting the two values.
				return Long.compare(b.getShowtime(), a.getShowtime());
			}
		});
		return drafts;
	}

	/**
	 * Runs under the same lock as the setters, so a background save writes a draft that does not
	 * change during the write, and the setters wait until it ends.
	 */
	private synchronized void save(Handler handler, boolean updateShowTime) {
		// A draft with none of the three databases set is skipped, and no handler message is sent.
		if (draftBox == null || (draftBox.getPreviewProjectDatabase() == null
				&& draftBox.getAddProjectDatabase() == null && draftBox.getTrimProjectDatabase() == null)) {
			return;
		}
		if (updateShowTime) {
			// Only the shown time changes; time keeps the start time the file name came from.
			draftBox.setShowtime(System.currentTimeMillis());
		}
		boolean saved = false;
		try {
			File file = new File(draftBox.getPath());
			// Creates the draft folder on the first save.
			file.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(draftBox);
				saved = true;
			} finally {
				out.close();
			}
		} catch (IOException e) {
			DebugLog.log(TAG, "saveDraftBoxData failed: " + e);
		}
		if (handler != null) {
			// what is 1 after a write and 0 after an IOException, obj is the draft path, and the
			// message arrives on the handler's own thread.
			handler.sendMessage(Message.obtain(handler, saved ? 1 : 0, draftBox.getPath()));
		}
	}
}
