/*
 * Hosts a drawing pad whose canvas is a square PaintView as wide as the screen, with tool panels
 * for pen colour, pen size, eraser size, background, new draft and saved works, where opening one
 * panel hides the others. Each undo, redo or image load is followed by updateUndoRedoButtons so
 * the buttons match the canvas history. Images reach the canvas through onActivityResult: gallery
 * picks and the camera go through a square crop into a background file, while other request codes
 * load a foreground image or a saved draft; outputUri, cameraUri and bgPath carry state between
 * these steps. Saving either starts a background SaveRunnable or passes the clip database on to
 * EditorActivity. initViews must run in its fixed order, because later steps use the views and the
 * PaintView built by earlier ones.
 */
package com.jalvomex.videoslideshow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvomex.videoslideshow.adapter.ClipAdapter;
import com.jalvomex.videoslideshow.util.MetaDataUtil;
import com.jalvomex.videoslideshow.paintviews.ColorPickerPanelView;
import com.jalvomex.videoslideshow.paintviews.ColorPickerSeekBar;
import com.jalvomex.videoslideshow.paintviews.EraserSizePanel;
import com.jalvomex.videoslideshow.paintviews.PaintView;
import com.jalvomex.videoslideshow.paintviews.PenSizePanel;
import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.HorizontalListView;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.util.Constants;
import com.jalvomex.videoslideshow.util.FileUtils;
import com.jalvomex.videoslideshow.util.ImageUtils;
import com.jalvomex.videoslideshow.util.StringUtils;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dradelor.videomakerprovideoeditor.database.MediaDatabase;
import org.dradelor.videomakerprovideoeditor.database.PaintDraftEntity;
import org.dradelor.videomakerprovideoeditor.database.PaintDraftHandler;

public class PaintPadActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	ColorPickerSeekBar colorSeekBar;
	ColorPickerPanelView newColorPanel;
	SeekBar penSizeSeekBar,eraserSizeSeekBar;
	RadioButton worksButton;
	HorizontalListView draftList;
	ClipAdapter draftAdapter;
	/**
	 * True when the launching intent's "type" extra is "isFromMainActivity"; saveToEditor then
	 * starts EditorActivity itself instead of returning a result to the caller.
	 */
	boolean fromMainActivity;
	//画板控件对象
	PaintView paintView = null;
	//画板画笔类型（1 画笔，2 橡皮）
	private int painterType = PaintView.PAINTER_PEN;
	/**
	 * Holds the sentinel "transparent" while no background file is chosen; otherwise it holds the
	 * path of the background image file.
	 */
	String bgPath="transparent";
	/**
	 * The pen and eraser defaults (12 and 40) match the fallbacks used when SharedPreferences has
	 * no stored progress, so a first launch and a cleared store start the same.
	 */
	int bgType=1,penSize=12,eraserSize=40,screenWidth,penColor=Constants.DEFAULT_COLOR,bgColor=Constants.DEFAULT_COLOR;
	MediaDatabase mediaDb=null;
	/**
	 * Taken from the "clips_number" extra, and 0 when the caller sends none.
	 */
	int clipsNumber=0;
	/**
	 * Set once a draft has been loaded into the canvas, so saveToEditor still saves even when the
	 * undo and redo history is empty.
	 */
	boolean draftLoaded=false;
	private RelativeLayout takePhotoLayout,bgPictureLayout,bgColorLayout,colorPickerLayout,
	newPaintLayout,draftPaintLayout;
	/**
	 * The handler gets this activity, so messages posted to it can update the screen on the UI
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new PaintHandler(this);
	private LinearLayout paintViewLayout = null,penSizeLayout,eraserSizeLayout,newDraftLayout,bgMenuLayout;
	private RadioGroup toolRadioGroup,worksDraftGroup;
	private RadioButton colorSelectButton,penSizeButton,eraserSizeButton,undoButton,redoButton,bgSelectButton,newDraftButton;
	private TextView closeText;
	private ImageButton saveButton;
	
	private PenSizePanel penSizePanel;
	private EraserSizePanel eraserSizePanel;
	
	private RelativeLayout penSizeShowLayout,eraserSizeShowLayout;
	/**
	 * outputUri is the target file of the latest camera or crop request; cameraUri keeps the
	 * camera file, because building the crop target replaces outputUri.
	 */
	private Uri outputUri, cameraUri; 
	private File tempFile,bgFile;
	/**
	 * tempDirPath is the "Temp/" folder under the draft folder and holds the fixed camera file;
	 * paintDirPath holds the cropped background files.
	 */
	private String tempDirPath, tempFilePath,paintDirPath;
	private ColorPickerPanelView oldColorPanel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paintpad);
		DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both sides of the square canvas, the crop size and the transparent tile size are taken
        // from this width, so on a 1080-pixel-wide screen the canvas is 1080 by 1080.
        screenWidth = dm.widthPixels;
        paintDirPath=PaintDraftHandler.getPaintDraftConstructDirPath();
        tempDirPath=PaintDraftHandler.getPaintDraftConstructDirPath()+"Temp/";
		// Views are built before the intent extras are read; the extras only set flags used later,
		// at save time.
		initViews();
		if(getIntent().getStringExtra("type").equals("isFromMainActivity"))
			fromMainActivity=true;
		else
			fromMainActivity=false;
		clipsNumber=getIntent().getIntExtra("clips_number", 0);
	}
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) { 
	    // The back key asks for confirmation through the exit dialog and consumes the event, so
	    // the activity never closes straight from the key.
	    if (keyCode == KeyEvent.KEYCODE_BACK) { 
	    	showExitDialog();
			return true; 
	    } 
	    return super.onKeyUp(keyCode, event);
	}
	//更新undo  redo按钮的可用状态
	final void updateUndoRedoButtons() {
		if (paintView.canUndo()) {
			enableUndo();
		} else {
			disableUndo();
		}
		if (paintView.canRedo()) {
			enableRedo();
		} else {
			disableRedo();
		}
	}
	// 使undo按钮可用
	final void enableUndo() {
		undoButton.setEnabled(true);
	}
	// 使undo按钮不可用
	private void disableUndo() {
		undoButton.setEnabled(false);
	}
	// 使redo按钮可用
	private void enableRedo() {
		redoButton.setEnabled(true);
		
	}
	// 使redo按钮不可用
	final void disableRedo()  {
		redoButton.setEnabled(false);
	}
	
	private void showPenSizePanel() {
		paintView.setCurrentPainterType(painterType);
		// The pen size button toggles: a second press while the panel shows closes every panel
		// instead of reopening it.
		if (penSizeLayout.isShown())
			hideAllPanels();
		else {
			// The preview is refreshed from the canvas's current size on each open, so it shows
			// any change made while the panel was hidden.
			penSizePanel.update(paintView.getPenSize(), Constants.PEN_PREVIEW_COLOR, painterType);
			colorPickerLayout.setVisibility(View.INVISIBLE);
			penSizeLayout.setVisibility(View.VISIBLE);
			bgMenuLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.INVISIBLE);
			newDraftLayout.setVisibility(View.INVISIBLE);
			draftList.setVisibility(View.INVISIBLE);
			// Clears the works/draft radio group so its button no longer looks selected while a
			// tool panel is open.
			worksDraftGroup.clearCheck();
		}
	}
	
	//隐藏所有设置面板
	final void hideAllPanels() {
		// Clearing both radio groups keeps the button state in line with the panels, which all
		// become hidden below.
		toolRadioGroup.clearCheck();
		worksDraftGroup.clearCheck();
		bgMenuLayout.setVisibility(View.INVISIBLE);
		penSizeLayout.setVisibility(View.INVISIBLE);
		eraserSizeLayout.setVisibility(View.INVISIBLE);
		colorPickerLayout.setVisibility(View.INVISIBLE);
		newDraftLayout.setVisibility(View.INVISIBLE);
		draftList.setVisibility(View.INVISIBLE);
	}
	
	private void showEraserSizePanel() {
		if (eraserSizeLayout.isShown())
			hideAllPanels();
		else {
			bgMenuLayout.setVisibility(View.INVISIBLE);
			colorPickerLayout.setVisibility(View.INVISIBLE);
			penSizeLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.VISIBLE);
			newDraftLayout.setVisibility(View.INVISIBLE);
			draftList.setVisibility(View.INVISIBLE);
			worksDraftGroup.clearCheck();
		}
		// The eraser becomes the painter on every press, even when the press only closes the
		// panel.
		paintView.setCurrentPainterType(PaintView.PAINTER_ERASER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker or camera, change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request 1 decodes the chosen image at reduced size and sets it as the canvas
			// foreground.
			case 1:
				if (data != null) {
					Uri selectedImage = data.getData();
					ContentResolver cr = getContentResolver();
					try {
						BitmapFactory.Options options=new BitmapFactory.Options();
						// The first pass reads only the image dimensions, so no pixels are
						// allocated before the sample size is known.
						options.inJustDecodeBounds=true;
						InputStream in = cr.openInputStream(selectedImage);
						BitmapFactory.decodeStream(in, null, options);
						in.close();
						// Sample size is the larger ratio, but only when both exceed 1: a
						// 2160x2880 image on a 1080x1080 canvas gives ratios 2 and 3 and
						// inSampleSize 3, while 2000x900 gives 2 and 1 and is decoded at full
						// size.
						int wRatio = (int) Math.ceil(options.outWidth/(float)paintView.getWidth());
						int hRatio = (int) Math.ceil(options.outHeight/(float)paintView.getHeight());
						if(wRatio>1&&hRatio>1){
							if (wRatio > hRatio) {
							    options.inSampleSize = wRatio;
							} 
							else {
							    options.inSampleSize = hRatio;
							} 
						}
						options.inJustDecodeBounds=false;
						in = cr.openInputStream(selectedImage);
						Bitmap b1 = BitmapFactory.decodeStream(in, null, options);
						in.close();
						paintView.setForeBitMap(b1);
				
						paintView.refresh();
						updateUndoRedoButtons();
						// b1 is recycled once it is passed to the canvas, so any later code here
						// that used b1 would read a recycled bitmap.
						if(b1!=null&& !b1.isRecycled())
							b1.recycle();
					} catch (Exception e) {
						// Any failure leaves the canvas unchanged and returns before
						// super.onActivityResult runs.
						return;
					}
				}
				break;
			// Request 3 swaps in a saved draft: the canvas and its history are cleared first so
			// the draft does not stack on top of older strokes.
			case 3: {
				paintView.clear(true);
				paintView.refresh();
				updateUndoRedoButtons();
				PaintDraftEntity draft=(PaintDraftEntity) data.getSerializableExtra("paintDraft");
				Bitmap b1=null;
				// When the draft's background file is missing, its stored colour plus a
				// transparent tile scaled to the square canvas take its place, and bgPath goes
				// back to the sentinel; bgType keeps its old value on this path.
				if(!MetaDataUtil.fileExists(draft.getBackgroundPicturePath())){
					paintView.setBackGroundColor(draft.getBackgroundColor());
					b1 = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.paintpad_bg_transparent)).getBitmap(), screenWidth, screenWidth, false);
					paintView.setBackgroundBitmap(b1);
					bgPath="transparent";
				}else{
					paintView.setBackGroundColor(getResources().getColor(R.color.paintpad_view_bg));
					b1 = BitmapFactory.decodeFile(draft.getBackgroundPicturePath());
					paintView.setBackgroundBitmap(b1);
					// bgType 2 marks a background loaded from a draft file, while bgType 1 is set
					// for a freshly cropped background in request 4.
					bgType=2;
					bgPath=draft.getBackgroundPicturePath();
				}
				if(MetaDataUtil.fileExists(draft.getForegroundPicturePath())){
					b1=BitmapFactory.decodeFile(draft.getForegroundPicturePath());
					paintView.setForeBitMap(b1);
					if(b1!=null&& !b1.isRecycled())
						b1.recycle();
				}
				draftLoaded=true;
				break;
			}
			// Request 4 is the crop result; the cropped image is written to outputUri and not
			// returned in the intent, so it is decoded from that file.
			case 4:
				if (outputUri != null&&data!=null) {
					Bitmap b1 = loadBitmap(outputUri);
					if (b1 != null) {
						bgType=1;
						paintView.setBackgroundBitmap(b1);
					}
				}
				break;
			case 5:
				// The camera writes to the file passed as EXTRA_OUTPUT, so no data intent is
				// needed; the saved photo goes straight to the square crop.
				if (cameraUri != null) {
					cropImage(cameraUri);
				}
				break;
			// Request 6 is the gallery chooser from pickImage; its content URI also goes through
			// the square crop.
			case 6:
				if(data != null){
					if(data.getData()!=null){
						cropImage(data.getData());
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		// Each toolbar button is sent to its own panel toggle or action by view id; ids with no
		// case are ignored.
		switch (v.getId()) {
		case R.id.tv_close_paintpad: {
			showExitDialog();
			break;
		}
		case R.id.ib_save_paintpad:
			saveToEditor();
			break;
		case R.id.rb_works_paintpad:
			showWorksPanel();
			break;
		case R.id.rb_new_draft_paintpad:
			showNewDraftPanel();
			break;
		case R.id.rb_color_select_paintpad:
			showPenColorPanel();
			break;
		case R.id.rb_pen_size_paintpad:
			showPenSizePanel();
			break;
		case R.id.rb_eraser_size_paintpad: {
			showEraserSizePanel();
			break;
		}
		case R.id.rb_undo_paintpad:
			undo();
			break;
		case R.id.rb_redo_paintpad:
			redo();
			break;
		case R.id.rb_bg_select_paintpad:
			showBgPicker();
			break;
		default:
			break;
		}
	}
	//显示背景选择面板
	private void showBgPicker() {
		Log.e("aaa", ""+paintView.getBackGroundColor());
		// Toggles the background menu: pressing again while it is visible closes all panels.
		if (bgMenuLayout.isShown())
			hideAllPanels();
			else {
			com.umeng.analytics.MobclickAgent.onEvent(PaintPadActivity.this, "CLICK_PAINTPAD_BACKGROUND_PICKER");
			bgMenuLayout.setVisibility(View.VISIBLE);
			colorPickerLayout.setVisibility(View.INVISIBLE);
			penSizeLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.INVISIBLE);
			newDraftLayout.setVisibility(View.INVISIBLE);
			draftList.setVisibility(View.INVISIBLE);
			worksDraftGroup.clearCheck();
		}
	}
	
	//显示新建草稿面板
	private void showNewDraftPanel() {
		// Clears the tool group rather than the works/draft group, because this button is itself
		// in the works/draft group.
		if (newDraftLayout.isShown())
			hideAllPanels();
		else {
			newDraftLayout.setVisibility(View.VISIBLE);
			bgMenuLayout.setVisibility(View.INVISIBLE);
			colorPickerLayout.setVisibility(View.INVISIBLE);
			penSizeLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.INVISIBLE);
			draftList.setVisibility(View.INVISIBLE);
			toolRadioGroup.clearCheck();
			com.umeng.analytics.MobclickAgent.onEvent(PaintPadActivity.this, "CLICK_NEW_DRAFT_PAINTPAD");
		}
	}
	
	//显示我的作品面板
	private void showWorksPanel() {
		toolRadioGroup.clearCheck();
		// The tool group is cleared here and again below; the second call runs only on the open
		// path.
		if (draftList.isShown())
			hideAllPanels();
		else {
			draftList.setVisibility(View.VISIBLE);
			bgMenuLayout.setVisibility(View.INVISIBLE);
			colorPickerLayout.setVisibility(View.INVISIBLE);
			penSizeLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.INVISIBLE);
			newDraftLayout.setVisibility(View.INVISIBLE);
			toolRadioGroup.clearCheck();
		}
	}
	
	//拍照
	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// createCameraOutputUri returns null when external storage is not mounted, after showing a
		// toast, and the camera is still launched with that null output.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraOutputUri());
		startActivityForResult(intent, 5);
	}
	
	private Uri createCameraOutputUri() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(tempDirPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The camera always writes to the same temp.png, so each new photo overwrites the last
			// one before it is cropped.
			tempFilePath = tempDirPath + "temp.png";
			tempFile = new File(tempFilePath);
			outputUri = Uri.fromFile(tempFile);
			// cameraUri keeps this camera file, because createCropOutputUri later replaces
			// outputUri with the crop target.
			cameraUri = outputUri;
		} else {
			ToastUtils.show(getResources().getString(R.string.camera_no_sd_card), -1, 1);
			return null;
		}
		return outputUri;
	}
	
	final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
		intent.addCategory(Intent.CATEGORY_OPENABLE);  
		intent.setType("image/*"); 
		startActivityForResult(Intent.createChooser(intent, "选择图片"),
				6);
	}
	
	//显示画笔颜色选择面板
	private void showPenColorPanel() {
		if (colorPickerLayout.isShown())
			hideAllPanels();
		else {
			com.umeng.analytics.MobclickAgent.onEvent(PaintPadActivity.this, "CLICK_PAINTPAD_PEN_COLOR_PICKER");
			// Choosing a colour turns the eraser back into the pen, so the chosen colour applies
			// to a tool that draws.
			resetPainterType();
			bgMenuLayout.setVisibility(View.INVISIBLE);
			colorPickerLayout.setVisibility(View.VISIBLE);
			// The old-colour panel shows the pen's current colour so it can be compared with the
			// colour picked on the seek bar.
			oldColorPanel.setColor(paintView.getPenColor());
			penSizeLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.INVISIBLE);
			newDraftLayout.setVisibility(View.INVISIBLE);
			draftList.setVisibility(View.INVISIBLE);
			worksDraftGroup.clearCheck();
		}
	}
	//重做
	private void redo() {
		// Panels are closed before the history step, so the change to the canvas is not hidden
		// behind an open panel.
		hideAllPanels();
		paintView.redo();
		updateUndoRedoButtons();
	}
	//撤销
	private void undo() {
		hideAllPanels();
		paintView.undo();
		updateUndoRedoButtons();
	}
	
	/**
	 * 如果当前是橡皮模式，则切换回画笔模式
	 */
	private void resetPainterType() {
		// Switches back to painterType, the pen type this activity keeps, only when the eraser is
		// active; otherwise the current painter stays as it is.
		if (paintView.getCurrentPainter() == PaintView.PAINTER_ERASER)
			paintView.setCurrentPainterType(painterType);
	}
	
	
	private void initDraftViews(){
		newDraftLayout=(LinearLayout)findViewById(R.id.ll_new_draft_paintpad);
		newPaintLayout=(RelativeLayout)findViewById(R.id.rl_new_paintpad);
		draftPaintLayout=(RelativeLayout)findViewById(R.id.rl_draft_paintpad);
		newPaintLayout.setOnClickListener(new NewPaintClickListener(this));
		draftPaintLayout.setOnClickListener(new DraftClickListener(this));
	}
	private void initBgViews(){
		bgMenuLayout=(LinearLayout)findViewById(R.id.ll_bg_menu_list_paintpad);
		// The background menu is one sixth of the screen width and sits at the bottom right; on a
		// 1080-pixel screen it is 180 pixels wide.
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(screenWidth/6,FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.RIGHT|Gravity.BOTTOM;
		bgMenuLayout.setLayoutParams(params);
		bgColorLayout=(RelativeLayout)findViewById(R.id.rl_bg_color_paintpad);
		takePhotoLayout=(RelativeLayout)findViewById(R.id.rl_take_photo_paintpad);
		bgPictureLayout=(RelativeLayout)findViewById(R.id.rl_bg_select_picture_paintpad);
		bgColorLayout.setOnClickListener(new BgColorClickListener(this));
		takePhotoLayout.setOnClickListener(new TakePhotoClickListener(this));
		bgPictureLayout.setOnClickListener(new BgPictureClickListener(this));
	}
	private void initPaintCallback(){
		// The callback gets this activity, so events raised by the canvas can reach the activity's
		// methods.
		paintView.setCallBack(new PaintCallback(this));
	}
	private void createPaintView(){
		// The canvas is created in code at screenWidth by screenWidth and added to the square
		// layout sized in initPaintViewLayout.
		paintView = new PaintView(this, screenWidth,screenWidth);
		paintViewLayout.addView(paintView);
		paintView.setBackGroundColor(getResources().getColor(R.color.paintpad_view_bg));
	}
	private void initPaintViewLayout(){
		paintViewLayout = (LinearLayout) findViewById(R.id.paintViewLayout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
		paintViewLayout.setLayoutParams(params);
	}
	/**
	 * Decodes at full resolution with no sampling; the crop step already limits the image to
	 * screenWidth square. Returns null if the stream cannot be opened or read.
	 */
	private Bitmap loadBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	private void showExitDialog() {
		View exitDialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_exit, null);
        Dialog exitDialog = new Dialog(this, R.style.Transparent);
		exitDialog.setContentView(exitDialogView);
        ((TextView)exitDialog.findViewById(R.id.textView1)).setText(R.string.editor_exit_title);
        ((TextView)exitDialog.findViewById(R.id.textView2)).setText(R.string.confirm_exit_editor);
        ((ImageButton)exitDialog.findViewById(R.id.bt_dialog_ok)).setOnClickListener(new ExitConfirmListener(this, exitDialog));
        ((ImageButton)exitDialog.findViewById(R.id.bt_dialog_cancel)).setOnClickListener(new ExitCancelListener(this, exitDialog));
        exitDialog.show();
	}
	
	//保存画板草稿；没有改动时直接进入编辑器
	private void saveToEditor() {
		hideAllPanels();
		// Without mounted external storage nothing is saved and the pad stays open.
		if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
    		ToastUtils.show(getResources().getString(R.string.sd_card_unavailable), -1, 1);
		else if(paintView.canUndo()||paintView.canRedo()||draftLoaded)
		{
			// Colour, pen size and eraser size progress are stored so the next launch's init
			// methods restore the same tool settings.
			SharedPreferences.Editor ed=getSharedPreferences("paintpad_info", 0).edit();
			ed.putInt("penColorProgress", colorSeekBar.getProgress());
			ed.putInt("penSizeProgress", penSizeSeekBar.getProgress());
			ed.putInt("eraserSizeProgress", eraserSizeSeekBar.getProgress());
			ed.commit();
			ToastUtils.show(getResources().getString(R.string.paintdraft_saving), -1, 0);
			// Saving runs on a worker thread with id 1 so the UI thread is not blocked while the
			// image is written.
			saveInBackground(1);
		}else{
			// With nothing drawn and no clips in the database there is nothing to edit, so the
			// user only gets a toast.
			if(mediaDb.getClipArray().size()==0){
				ToastUtils.show(getResources().getString(R.string.paintpad_no_operation), -1, 1);
			}else{
				Intent in=new Intent(this,EditorActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("serializableImgData", mediaDb);
				in.putExtras(b);
				// When the pad was opened from somewhere other than the main screen, the clip
				// database goes back to the caller as result code 5; otherwise EditorActivity is
				// started directly.
				if(!fromMainActivity)
					setResult(5,in);
				else
					startActivity(in);
				
				SharedPreferences.Editor ed=getSharedPreferences("paintpad_info", 0).edit();
				ed.putInt("penColorProgress", colorSeekBar.getProgress());
				ed.putInt("penSizeProgress", penSizeSeekBar.getProgress());
				ed.putInt("eraserSizeProgress", eraserSizeSeekBar.getProgress());
				ed.commit();
				com.umeng.analytics.MobclickAgent.onEvent(PaintPadActivity.this,"SUCCESS_SAVE_DRAW_INTO_EDITOR");
				finish();
			}
		}
		    
	}
	
	//获取画板图片的保存目录，不存在时创建
	final String getPaintPadDirPath() {
		// Returns the path even when creating the folder fails; the failure only shows a toast, so
		// callers must expect writes there to fail.
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/VideoFR/PaintPad/";
		File file = new File(dirPath);
		if (!file.exists() && !file.mkdirs()) {
			ToastUtils.show(getResources().getString(R.string.sd_card_unavailable), -1, 1);
		}
		return dirPath;
	}
	
	private void saveInBackground(int id) {
		// Each call starts a new thread; nothing here stops two saves from running at once.
		new Thread(new SaveRunnable(this, id)).start();
	}
	
	//裁剪图片
	private void cropImage(Uri sourceUri) {
		// The crop is fixed at 1:1 and output at screenWidth square, so the result matches the
		// canvas exactly; return-data false makes the crop write to the output file instead of
		// returning a bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(sourceUri, "image/*");
		intent.putExtra("output", createCropOutputUri(sourceUri));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", screenWidth);
		intent.putExtra("outputY", screenWidth);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 4);
	}
	
	
	private Uri createCropOutputUri(Uri sourceUri) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
			// Cropped backgrounds are kept in the draft folder, unlike the camera's temp file, so
			// each one survives as its own file.
			File file = new File(paintDirPath);
			if(!file.exists()){
				file.mkdirs();
			} 
			
			// The name is "bg" plus a 14-digit timestamp, so crops made in the same second share
			// one file name.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss"); 
			String timeStamp=dateFormat.format(new Date()); 
			String originPath=ImageUtils.getPathFromUri(sourceUri);
			// The extension comes from the source path, or from a content query when the URI has
			// no direct path, and falls back to png; a JPEG source therefore gives a name of the
			// form bg plus timestamp plus ".jpg".
			String extension=FileUtils.getExtension(StringUtils.isEmpty(originPath)?ImageUtils.queryPath(this, sourceUri):originPath);
			String filename="bg"+timeStamp+"."+(StringUtils.isEmpty(extension)?"png":extension);
			// bgPath is set here, before the crop runs, so it already points at this file even if
			// the crop is cancelled.
			bgPath=paintDirPath+ filename;
			bgFile= new File(bgPath);
			outputUri = Uri.fromFile(bgFile);
		} else {
			return null;
		}
		return outputUri;
	}
	
	public void initColorPicker(){
		colorPickerLayout=(RelativeLayout)findViewById(R.id.rl_color_picker);
		oldColorPanel=(ColorPickerPanelView)findViewById(R.id.old_color_panel);
		newColorPanel=(ColorPickerPanelView)findViewById(R.id.new_color_panel);
		colorSeekBar=(ColorPickerSeekBar)findViewById(R.id.cpsb_color_picker_seekbar);
		colorSeekBar.setOnColorSeekbarChangeListener(new ColorSeekBarListener(this));
		// Restores the last saved colour position from paintpad_info, with a fixed default when
		// none is stored.
		int colorProgress=this.getSharedPreferences("paintpad_info", 0).getInt("penColorProgress", 1386);
		colorSeekBar.setProgress(colorProgress);
	}
	
	public void initDraftList(){
		
		String dir=StoragePaths.getWorkPath(3);
		String project=videomakerprovideoeditorApplication.getTempPath();
		// The clip database is built here and is used by the draft list and by saveToEditor, so
		// initDraftList must run before any save.
		mediaDb=new MediaDatabase(dir,project);
		draftList=(HorizontalListView)findViewById(R.id.horizontalListView_paintpad);
		draftAdapter=new ClipAdapter(this, 0, draftList);
		draftList.setAdapter(draftAdapter);
		draftList.setMediaDB(mediaDb);
		// Items in the draft list can be deleted; deletes and long presses go to listeners that
		// hold this activity.
		draftList.setDelete(true);
		draftList.setDeleteListener(new DraftDeleteListener(this));
		draftList.setOnItemLongClickListener(new DraftLongClickListener(this));
	}
	
	public void initPenSizeSeekBar(){
		penSizeLayout=(LinearLayout)findViewById(R.id.ll_setpenlayout);
		penSizeShowLayout=(RelativeLayout)findViewById(R.id.ll_pensizeshowLayout);
		penSizeSeekBar=(SeekBar)findViewById(R.id.sb_penSizeSeekBar);
		// The stored seek bar progress is used directly as the pen size, so progress 12 means a
		// pen size of 12.
		penSize=this.getSharedPreferences("paintpad_info", 0).getInt("penSizeProgress", 12);
		penSizeSeekBar.setProgress(penSize);
		penSizeSeekBar.setOnSeekBarChangeListener(new PenSizeSeekListener(this));
		paintView.setPenSize(penSize);
		penSizePanel=new PenSizePanel(PaintPadActivity.this);
		penSizePanel.update(paintView.getPenSize(), Constants.PEN_PREVIEW_COLOR, painterType);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		penSizePanel.setLayoutParams(params);
		// The preview area is a fixed 530 by 196 pixels, whatever the screen density.
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(530,196);
		p.gravity=Gravity.CENTER;
		penSizeShowLayout.setLayoutParams(p);
		penSizeShowLayout.addView(penSizePanel);
	}
	
	public void initEraserSizeSeekBar(){
		eraserSizeLayout=(LinearLayout)findViewById(R.id.ll_seteraserlayout);
		eraserSizeShowLayout=(RelativeLayout)findViewById(R.id.ll_erasersizeshowLayout);
		eraserSizeSeekBar=(SeekBar)findViewById(R.id.sb_eraserSizeSeekBar);
		// As with the pen, the stored progress is the eraser size itself.
		eraserSize=this.getSharedPreferences("paintpad_info", 0).getInt("eraserSizeProgress", 40);
		eraserSizeSeekBar.setProgress(eraserSize);
		eraserSizeSeekBar.setOnSeekBarChangeListener(new EraserSizeSeekListener(this));
		paintView.setEraserSize(eraserSize);
		eraserSizePanel=new EraserSizePanel(PaintPadActivity.this);
		eraserSizePanel.update(eraserSize, Constants.ERASER_PREVIEW_COLOR, painterType);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		eraserSizePanel.setLayoutParams(params);
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(530,196);
		p.gravity=Gravity.CENTER;
		eraserSizeShowLayout.setLayoutParams(p);
		eraserSizeShowLayout.addView(eraserSizePanel);
	}
	
	/**
	 * Order matters: the square layout must exist before createPaintView adds the canvas, and the
	 * canvas before the callback and size seek bars, which call into it.
	 */
	private void initViews(){
        initPaintViewLayout();
        initToolButtons();
        createPaintView();
        initPaintCallback();
        initColorPicker();
        initPenSizeSeekBar();
        initEraserSizeSeekBar();
        initBgViews();
        initDraftViews();
        initDraftList();
	}
	/**
	 * Uses the penSize field as it stands, then updates both the preview and the canvas so they
	 * show the same size.
	 */
	final void applyPenSize() {
		penColor = paintView.getPenColor();
		penSizePanel.update(penSize, Constants.PEN_PREVIEW_COLOR, painterType);
		paintView.setPenSize(penSize);
	}
	/**
	 * Updates the eraser preview and the canvas from the eraserSize field together, so they show
	 * the same size.
	 */
	final void applyEraserSize() {
		eraserSizePanel.update(eraserSize, Constants.ERASER_PREVIEW_COLOR, painterType);
		paintView.setEraserSize(eraserSize);
	}
	private void initToolButtons() {
		findToolButtons();
		setToolClickListeners();
	}
	
	private void findToolButtons()
	{
		closeText=(TextView)findViewById(R.id.tv_close_paintpad);
		saveButton=(ImageButton)findViewById(R.id.ib_save_paintpad);
		worksDraftGroup=(RadioGroup)findViewById(R.id.rg_works_draft_paintpad);
		worksButton=(RadioButton)findViewById(R.id.rb_works_paintpad);
		newDraftButton=(RadioButton)findViewById(R.id.rb_new_draft_paintpad);
		toolRadioGroup = (RadioGroup) findViewById(R.id.rg_btnlist_paintpad);
		colorSelectButton=(RadioButton)findViewById(R.id.rb_color_select_paintpad);
		penSizeButton=(RadioButton)findViewById(R.id.rb_pen_size_paintpad);
		eraserSizeButton=(RadioButton)findViewById(R.id.rb_eraser_size_paintpad);
		undoButton=(RadioButton)findViewById(R.id.rb_undo_paintpad);
		redoButton=(RadioButton)findViewById(R.id.rb_redo_paintpad);
		bgSelectButton=(RadioButton)findViewById(R.id.rb_bg_select_paintpad);
	}
	
	private void setToolClickListeners(){
		// Undo and redo start disabled because a new canvas has no history; updateUndoRedoButtons
		// turns them on later. The works button starts disabled as well.
		undoButton.setEnabled(false);
		redoButton.setEnabled(false);
		worksButton.setEnabled(false);
		colorSelectButton.setOnClickListener(this);
		penSizeButton.setOnClickListener(this);
		eraserSizeButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		redoButton.setOnClickListener(this);
		bgSelectButton.setOnClickListener(this);
		worksButton.setOnClickListener(this);
		newDraftButton.setOnClickListener(this);
		closeText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SharedPreferences pref=getSharedPreferences("paintpad_info", 0);
		// The flag is cleared before the dialog is shown, so the description appears at most once
		// per install, and never while the activity is finishing.
		boolean flag=pref.getBoolean("showPaintPadDescription", true);
		if(flag&&!isFinishing()){
			pref.edit().putBoolean("showPaintPadDescription", false).commit();
			showDescriptionDialog();
		}
	}
	
	public void showDescriptionDialog(){
		View view=((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.paintpad_description_dialog, null);
		Dialog dialog=new Dialog(this, R.style.Transparent);
		dialog.setContentView(view);
		((Button)dialog.findViewById(R.id.btn_paintpad_dialog_ok)).setOnClickListener(new DescriptionOkListener(this, dialog));
		dialog.show();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
}
