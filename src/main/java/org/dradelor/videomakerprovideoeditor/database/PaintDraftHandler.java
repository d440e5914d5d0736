/*
 * Stores drawing-board drafts as serialized PaintDraftEntity files named "<name>.draft" in a
 * PaintDraft folder under the root path. Save and load both pass IOException, and for load also
 * ClassNotFoundException, on to the caller. Each closes its stream in a finally block.
 */
package org.dradelor.videomakerprovideoeditor.database;

import com.jalvomex.videoslideshow.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 画板草稿的目录，以及草稿的保存和读取
 */
public class PaintDraftHandler {

	//画板草稿目录，以"/"结尾
	public static String getPaintDraftConstructDirPath() {
		String dirPath = StoragePaths.getRootPath() + File.separator + "PaintDraft" + File.separator;
		// Runs on every save, so the folder is made when first needed; if it cannot be made, the
		// error shows up as the FileOutputStream exception in saveDraft.
		new File(dirPath).mkdirs();
		return dirPath;
	}

	//保存草稿，返回草稿文件路径
	public static String saveDraft(PaintDraftEntity draft, String name) throws IOException {
		// A draft saved again under the same name overwrites the earlier file.
		String path = getPaintDraftConstructDirPath() + name + ".draft";
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
		try {
			out.writeObject(draft);
		} finally {
			out.close();
		}
		return path;
	}

	public static PaintDraftEntity loadDraft(String path) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
		try {
			return (PaintDraftEntity) in.readObject();
		} finally {
			in.close();
		}
	}
}
