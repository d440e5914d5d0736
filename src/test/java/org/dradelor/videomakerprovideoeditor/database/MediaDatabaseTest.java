/*
 * Exercises MediaDatabase, its MediaClip entries and ProjectDatabase under Robolectric: adding
 * clips from temporary files, durations and trims, background music, text, sticker and voice
 * entries, Java serialisation, and the paint-draft and draft-box stores. Each test gets a new
 * database over fresh out and temp folders. Updates and deletions are made with new entity objects
 * that share only the id, so matching goes by id rather than by reference.
 */
package org.dradelor.videomakerprovideoeditor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import common.text.util.TextMeasureUtil;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseTest {
	/**
	 * TemporaryFolder makes a new folder for each test and deletes it afterwards; newFile throws
	 * if the name already exists, so each helper is called at most once per test with a given
	 * name.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MediaDatabase db;

	@Before
	public void setUp() throws IOException {
		db = new MediaDatabase(tmp.newFolder("out").getPath() + "/", tmp.newFolder("temp").getPath() + "/");
	}

	/**
	 * Writes a real 40 by 30 PNG, so the database can read the picture's width of 40 from the
	 * file.
	 */
	private String picture() throws IOException {
		File file = tmp.newFile("photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/**
	 * The file is empty: Robolectric's ShadowMediaMetadataRetriever answers the strings registered
	 * for this path, so the database reads width, height, rotation, duration and the audio flag
	 * from them.
	 */
	private String video(String name, int width, int height, int rotation, int durationMs) throws IOException {
		String path = tmp.newFile(name).getPath();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + rotation);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
		return path;
	}

	@Test
	public void addsPictureAndVideoClipsAndRefusesOtherFiles() throws IOException {
		// addClip answers 0 when a clip is added and 2 for the text file, which adds nothing.
		assertEquals(0, db.addClip(picture()));
		assertEquals(0, db.addClip(video("clip.mp4", 640, 360, 90, 5000)));
		assertEquals(2, db.addClip(tmp.newFile("notes.txt").getPath()));

		assertEquals(2, db.getClipArray().size());
		MediaClip photo = db.getClip(0);
		assertEquals(VideoEditData.IMAGE_TYPE, photo.mediaType);
		assertEquals(2000, photo.duration);
		assertEquals(40, photo.video_w_real);
		MediaClip clip = db.getClip(1);
		assertEquals(VideoEditData.VIDEO_TYPE, clip.mediaType);
		assertEquals(1, clip.index);
		assertEquals(5000, clip.duration);
		// a rotated video is shown with its sides swapped
		assertEquals(360, clip.video_w);
		assertEquals(640, clip.video_w_real);
		// upside down, a video keeps its sides
		assertEquals(0, db.addClip(video("upside.mp4", 640, 360, 180, 3000)));
		assertEquals(640, db.getClip(2).video_w);
		// clips are swapped by their paths' text
		db.swapClip(new String(photo.path), new String(clip.path));
		// The new String copies are equal in text but are other objects, so the swap finds the
		// clips by equals, and the video now comes first.
		assertSame(clip, db.getClip(0));
	}

	@Test
	public void durationsFollowTheTrim() throws IOException {
		db.addClip(picture());
		db.addClip(video("clip.mp4", 640, 360, 0, 5000));
		db.getClip(1).updateTrimDuration(1000, 4000);

		// The trim keeps 1000 to 4000 of the 5000 ms video, which is 3000 ms; with the 2000 ms
		// picture the total is 5000.
		assertEquals(3000, db.getClip(1).getAvailableDuration());
		assertEquals(5000, db.getTotalDuration());
		// getDuration(i) gives the start of clip i: 0 for the picture and 2000 for the video,
		// while index 2, past the last clip, gives the total of 5000.
		assertEquals(0, db.getDuration(0));
		assertEquals(2000, db.getDuration(1));
		assertEquals(5000, db.getDuration(2));
	}

	@Test
	public void backgroundMusicIsAddedUpdatedAndDeletedById() {
		SoundEntity music = db.addBGM("local", "/sdcard/song.mp3", 0, 0, 30000, true, 50);
		assertEquals(30000, music.end_time);
		assertSame(music, db.getBGM());

		SoundEntity copy = new SoundEntity();
		copy.soundId = music.soundId;
		copy.path = "/sdcard/other.mp3";
		copy.end_time = 10000;
		// The copy is another object with the same soundId; getBGM then shows the copy's path and
		// end time.
		db.updateBGM(copy);
		assertEquals("/sdcard/other.mp3", db.getBGM().path);
		assertEquals(10000, db.getBGM().end_time);

		db.deleteBGM(copy);
		assertNull(db.getBGM());
	}

	@Test
	public void textStickerAndVoiceEntriesOfAClip() throws IOException {
		db.addClip(picture());
		MediaClip clip = db.getCurrentClip();

		// The text spans 500 to 1500 ms, so findText finds it at 1000 and nothing at 1600.
		TextEntity text = clip.AddText("Hello", 30f, 2, 10, 20, 0, 320, 320, 320, 480, 640, 360, 500, 1500, 0);
		assertTrue(text.text_width > 0);
		assertSame(text, clip.findText(1000));
		assertNull(clip.findText(1600));
		TextEntity edited = new TextEntity();
		edited.TextId = text.TextId;
		edited.title = "Hello world";
		edited.size = 30f;
		// The edited object shares only TextId; after updateText the stored text carries the new
		// title and still has a positive width.
		clip.updateText(edited);
		assertTrue(text.text_width > 0 && "Hello world".equals(text.title));
		clip.deleteText(edited);
		assertTrue(clip.getTextList().isEmpty());

		FxStickerEntity sticker = clip.addSticker("/sdcard/s.png", 7, "star", 0.5f, 1.5f, 10, 10, 50, 50, 0, new int[4]);
		// The sticker spans 0.5 to 1.5, so 1f falls inside it; deletion matches by id.
		assertSame(sticker, clip.findStickerEntity(1f));
		FxStickerEntity stickerCopy = new FxStickerEntity();
		stickerCopy.id = sticker.id;
		clip.deleteSticker(stickerCopy);
		assertTrue(clip.getStickerList().isEmpty());

		VoiceEntity voice = new VoiceEntity();
		voice.starttime = 0;
		voice.endtime = 800;
		clip.addVoice(voice);
		// The end time is included: 800 matches and 801 does not.
		assertSame(voice, clip.findVoice(800));
		assertNull(clip.findVoice(801));
	}

	/**
	 * Native graphics mode makes text measurement use real fonts, so widths can be compared with
	 * TextMeasureUtil for a given title and font_type.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textsKeepStartOrderFontAndGaps() throws IOException {
		db.addClip(picture());
		MediaClip clip = db.getCurrentClip();
		TextEntity longText = clip.AddText("iiii", 30f, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 1800, 0);
		TextEntity inside = clip.AddText("b", 30f, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 200, 400, 0);
		clip.AddText("c", 30f, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1000, 1200, 0);
		// time under the long text is no gap
		assertEquals(1, clip.getBlankRegion().size());
		// The texts cover 0-1800, 200-400 and 1000-1200 ms, which leaves one gap from 1800; its
		// start is kept as a string.
		assertEquals("1800", clip.getBlankRegion().get(0).get("start"));

		TextEntity edited = new TextEntity();
		edited.TextId = longText.TextId;
		edited.title = "iiii";
		edited.size = 30f;
		edited.font_type = 2;
		// Once moved to 300-350, both the long text and b cover 300; findText is expected to give
		// b, which starts earlier.
		edited.start_time = 300;
		edited.end_time = 350;
		clip.updateText(edited);
		assertEquals(TextMeasureUtil.getTextSize("iiii", 30f, 2)[0], longText.text_width);
		assertSame(inside, clip.findText(300));

		// ProjectDatabase gets the same text checks, with the texts held by the project and an
		// output duration of 2000.
		ProjectDatabase project = new ProjectDatabase("in.mp4", tmp.getRoot() + "/", tmp.getRoot() + "/");
		project.setOutputDuration(2000);
		TextEntity text = new TextEntity();
		text.title = "iiii";
		text.size = 30f;
		text.font_type = 2;
		text.end_time = 1800;
		// One template is changed and passed again for each AddText, and each returned entity is
		// checked on its own.
		TextEntity first = project.AddText(text);
		text.font_type = 0;
		text.title = "b";
		text.start_time = 200;
		text.end_time = 400;
		TextEntity second = project.AddText(text);
		text.start_time = 1000;
		text.end_time = 1200;
		project.AddText(text);
		assertEquals(1, project.getBlankRegion().size());

		edited.TextId = first.TextId;
		project.updateText(edited);
		assertEquals(TextMeasureUtil.getTextSize("iiii", 30f, 2)[0], first.text_width);
		// first now spans 300-350 and second 200-400, and the one that starts earlier is returned.
		assertSame(second, project.findText(300));
		edited.TextId = second.TextId;
		project.deleteText(edited);
		assertSame(first, project.findText(300));

		SoundEntity song = project.addBGM("/sdcard/song.mp3", 0, 1000, 2000, true);
		SoundEntity songCopy = new SoundEntity();
		songCopy.soundId = song.soundId;
		project.deleteBGM(songCopy);
		assertNull(project.getBGM());
	}

	@Test
	public void survivesJavaSerialisation() throws Exception {
		db.addClip(picture());
		db.getCurrentClip().AddText("Hi", 20f, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 1000, 0);
		db.addBGM("local", "/sdcard/song.mp3", 0, 0, 30000, true, 50);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// A round trip through Java serialisation needs the database and its clips, texts and
		// music all to be Serializable.
		out.writeObject(db);
		out.close();
		MediaDatabase back = (MediaDatabase) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals(1, back.getClipArray().size());
		assertEquals("Hi", back.getCurrentClip().getTextList().get(0).title);
		assertEquals("/sdcard/song.mp3", back.getBGM().path);
	}

	@Test
	public void paintDraftIsSavedAndReadBack() throws Exception {
		PaintDraftEntity draft = new PaintDraftEntity("/sdcard/bg.png", 0xff00ff00, "/sdcard/fg.png");
		// saveDraft returns the path of the file it wrote under getPaintDraftConstructDirPath, and
		// loadDraft reads the three fields back from it.
		String path = PaintDraftHandler.saveDraft(draft, "draft1");
		assertTrue(path.startsWith(PaintDraftHandler.getPaintDraftConstructDirPath()));

		PaintDraftEntity back = PaintDraftHandler.loadDraft(path);
		assertEquals("/sdcard/bg.png", back.getBackgroundPicturePath());
		assertEquals(0xff00ff00, back.getBackgroundColor());
		assertEquals("/sdcard/fg.png", back.getForegroundPicturePath());
	}

	@Test
	public void draftStoreSavesTheProjectAndDeletesItAfterExport() throws Exception {
		db.addClip(picture());
		// The draft-box store comes from the application singleton and is used in this order:
		// begin, set the data, then save.
		DraftBoxHandler drafts = videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler();
		drafts.setSaveDraftBoxBegin();
		drafts.setDraftBoxData(db, null, null, false);
		drafts.saveDraftBoxData(null, false, false);

		// Exactly one draft file is expected under DraftBox in the storage root; it holds a
		// Java-serialised DraftBoxEntity whose preview project has the same first clip path.
		File dir = new File(StoragePaths.getRootPath(), "DraftBox");
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		DraftBoxEntity draft = (DraftBoxEntity) new ObjectInputStream(new FileInputStream(saved[0])).readObject();
		assertEquals(db.getClip(0).path, draft.getPreviewProjectDatabase().getClip(0).path);

		drafts.deleteDraftBoxAfterExport();
		assertEquals(0, dir.listFiles().length);
	}
}
