/*
 * Plays one entry of a playlist received by intent on a trim screen, choosing between a default
 * surface and a VLC surface by file extension. onCreate sets up views and the message handler,
 * reads the playlist and keeps only the music or only the video export button. Each player
 * callback becomes a Message with its own what code plus the player as obj, and is sent to
 * messageHandler. preparePlayer must run before startPlayback can start anything, and
 * releasePlayer frees the player only when its kind matches the flag given.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.DebugLog;
import com.jalvomex.videoslideshow.tool.RangeSeekBar;
import com.videos.slideshows.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.stagex.danmaku.player.AbsMediaPlayer;
import org.stagex.danmaku.player.DefMediaPlayer;
import org.stagex.danmaku.player.VlcMediaPlayer;
import org.stagex.danmaku.player.VlcMediaPlayerv6;

public class TrimActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, AbsMediaPlayer.OnBufferingUpdateListener,
        AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener,
        AbsMediaPlayer.OnInfoListener, AbsMediaPlayer.OnPreparedListener,
        AbsMediaPlayer.OnProgressUpdateListener, AbsMediaPlayer.OnVideoSizeChangedListener
{
  String fileName;
  TextView startTimeText;
  TextView endTimeText;

  TextView positionText;
  TextView durationText;
  Button previewButton;
  SeekBar progressBar;
  private RangeSeekBar<Number> rangeBar;

  private Button musicExportButton;
  private Button videoExportButton;
  private Button backButton;
  TextView titleText;
  /**
   * Set from the trimaudio extra; 1 keeps only the music export button, and any other value,
   * including the default 0, keeps only the video export button.
   */
  private int trimAudioMode = 0;
  String filePath;
  int startIndex = -1;
  int endIndex = -1;
  int trimStart;
  int trimEnd;
  boolean isTrimmed;
  SurfaceHolder defSurfaceHolder;
  SurfaceHolder vlcSurfaceHolder;
  ArrayList<String> pathHistory = new ArrayList<>();
  /**
   * Null until preparePlayer runs, and null again after releasePlayer frees a player of the
   * matching kind; onStop and startPlayback check for null.
   */
  AbsMediaPlayer mediaPlayer = null;
  SurfaceView defSurfaceView;
  SurfaceView vlcSurfaceView;
  private ArrayList<String> nameList = null;
  /**
   * Paths to play, taken from the VIEW intent data or from the playlist extra; if it is null or
   * empty, onCreate stops early.
   */
  ArrayList<String> playlist = null;
  private boolean isLooping = true;
  /**
   * startPlayback refuses to start while this is false, and it starts out false.
   */
  boolean isReady = false;
  private boolean isEnabled = true;
  /**
   * Index into playlist: 0 for a VIEW intent, otherwise the selected extra, which also defaults to
   * 0.
   */
  int selectedIndex = -1;
  private String outputPath = null;
  File cacheDir;
  File tempDir;
  Context context;
  /**
   * Extra key that initViews reads filePath from.
   */
  private static String pathExtraKey = "path";

  private Handler uiHandler;

  /**
   * Receives every player callback as a Message; each callback sends to it without a null check,
   * so it must exist before any player is made.
   */
  private Handler messageHandler;

  private String musicPath = null;

  String uri = null;

  int videoQuality = 0;

  private int exportType = 0;

  private int retryCount = 0;

  private int defaultInterval = 5000;

  /**
   * Keeps startPlayback from calling start a second time.
   */
  boolean isStarted = false;

  private AudioService audioService = null;

  int volumeLevel = 0;

  private int frameCount = 0;

  private int playPosition = 0;

  private String endTimeString = null;

  String savedPath = null;

  /**
   * Builds but does not show a horizontal, determinate progress dialog with a fixed title and its
   * bar at 100. The caller has to call show(), and the user can cancel it.
   */
  public static ProgressDialog createProgressDialog(Activity activity, String message)
  {
    ProgressDialog dialog = new ProgressDialog(activity);
    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    dialog.setTitle("提示");
    dialog.setMessage(message);
    dialog.setIcon(android.R.drawable.ic_dialog_info);
    dialog.setIndeterminate(false);
    dialog.setProgress(100);
    dialog.setCancelable(true);
    return dialog;
  }

  private void applyOption(int option)
  {
    switch (option)
    {
      default:
        return;
    }
  }

  /**
   * Compares exact class names, so a subclass of DefMediaPlayer does not count; a null argument
   * throws NullPointerException.
   */
  static boolean isDefPlayer(Object player)
  {
    return player.getClass().getName().compareTo(DefMediaPlayer.class.getName()) == 0;
  }

  static boolean isVlcPlayer(Object player)
  {
    // Either of the two VLC player classes counts, again by exact class name.
    return (player.getClass().getName().compareTo(VlcMediaPlayer.class.getName()) == 0) || (player.getClass().getName().compareTo(VlcMediaPlayerv6.class.getName()) == 0);
  }

  public void clearState()
  {
  }

  protected void createHandler()
  {
    // Called in onCreate before readIntent and before any surface or player exists.
    this.messageHandler = new PlayerMessageHandler(this);
  }

  public void initRangeBar()
  {
    // tx_trim_1 is bound to endTimeText and tx_trim_2 to startTimeText, and range changes go to
    // RangeChangeListener.
    this.endTimeText = ((TextView)findViewById(R.id.tx_trim_1));
    this.startTimeText = ((TextView)findViewById(R.id.tx_trim_2));
    this.rangeBar = ((RangeSeekBar)findViewById(R.id.betweens));
    this.rangeBar.setOnRangeSeekBarChangeListener(new RangeChangeListener(this));
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only a successful result for request code 1 with non-null extras is read, and then its path,
    // starttime and endtime values are only logged.
    if ((resultCode == RESULT_OK) && (1 == requestCode) && (data != null))
    {
      Bundle extras = data.getExtras();
      if (extras != null)
      {
        DebugLog.log("cxs", "musicPath=" + extras.getString("path") + "---startTimeString=" + extras.getString("starttime") + "---endTimeString=" + extras.getString("endtime"));
      }
    }
  }

  public void onBufferingUpdate(AbsMediaPlayer player, int percent)
  {
    // The buffering percent travels in arg1.
    Message message = new Message();
    message.obj = player;
    message.what = 16385;
    message.arg1 = percent;
    this.messageHandler.sendMessage(message);
  }

  public void onClick(View view)
  {
  }

  public void onCompletion(AbsMediaPlayer player)
  {
    // Completion carries only the player, with no arguments.
    Message message = new Message();
    message.obj = player;
    message.what = 16386;
    this.messageHandler.sendMessage(message);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The layout must be in place before initRangeBar and initViews look up their views.
    setContentView(R.layout.trim_activity);
    this.context = this;
    this.uiHandler = new Handler();
    initRangeBar();
    initViews();
    clearState();
    createHandler();
    // readIntent may call finish, but finish does not stop this method, so the playlist check
    // below is still needed to return early.
    readIntent();
    // readIntent() already finished the activity when there is nothing to play
    if ((this.playlist == null) || (this.playlist.size() == 0))
      return;
    if (this.trimAudioMode == 1)
    {
      this.videoExportButton.setVisibility(View.GONE);
    }
    else
    {
      this.musicExportButton.setVisibility(View.GONE);
    }
    // Must precede updateSurfaceVisibility, which sets the visibility of both surface views it
    // creates.
    initSurfaces();
    // selectedIndex has to lie within the playlist; otherwise get throws
    // IndexOutOfBoundsException.
    String path = this.playlist.get(this.selectedIndex);
    DebugLog.log("cxs", "uri=" + path);
    updateSurfaceVisibility(path, false);
  }

  public boolean onError(AbsMediaPlayer player, int what, int extra)
  {
    Message message = new Message();
    message.obj = player;
    message.what = 16387;
    // The error codes travel in arg1 and arg2, and the method returns true whatever they are.
    message.arg1 = what;
    message.arg2 = extra;
    this.messageHandler.sendMessage(message);
    return true;
  }

  public boolean onInfo(AbsMediaPlayer player, int what, int extra)
  {
    Message message = new Message();
    message.obj = player;
    // The info codes go in arg1 and arg2, and the method always returns true.
    message.what = 16388;
    message.arg1 = what;
    message.arg2 = extra;
    this.messageHandler.sendMessage(message);
    return true;
  }

  protected void onPause()
  {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPause(this);
  }

  public void onPrepared(AbsMediaPlayer player)
  {
    Message message = new Message();
    message.obj = player;
    // Readiness is reported only through this message; nothing is started directly here.
    message.what = 16389;
    this.messageHandler.sendMessage(message);
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

  }

  public void onProgressUpdate(AbsMediaPlayer player, int position, int duration)
  {
    Message message = new Message();
    message.obj = player;
    message.what = 16390;
    // Position goes in arg1 and duration in arg2, in the units the player reports.
    message.arg1 = position;
    message.arg2 = duration;
    this.messageHandler.sendMessage(message);
  }

  public void onResume()
  {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onResume(this);
  }

  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  public void onStop()
  {
    super.onStop();
    // Only pauses; the player is not released here.
    if (this.mediaPlayer != null)
      this.mediaPlayer.pause();
  }

  public void onStopTrackingTouch(SeekBar seekBar) {

  }

  public boolean onTouch(View view, MotionEvent event)
  {
    return false;
  }

  public void onVideoSizeChangedListener(AbsMediaPlayer player, int width, int height)
  {
    Message message = new Message();
    message.obj = player;
    message.what = 16391;
    // The new video width and height travel in arg1 and arg2.
    message.arg1 = width;
    message.arg2 = height;
    this.messageHandler.sendMessage(message);
  }

  final void showQualityDialog()
  {
    // The array needs at least two entries, because the first two fill the two visible rows.
    String[] options = this.context.getResources().getStringArray(R.array.trim_option_dialog_message);
    View view = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_export_quality_new, null);
    Dialog dialog = new Dialog(this.context, R.style.Transparent);
    dialog.setContentView(view);
    ((TextView)dialog.findViewById(R.id.tv_export_quality_1)).setText(options[0]);
    ((TextView)dialog.findViewById(R.id.tv_export_quality_2)).setText(options[1]);
    RelativeLayout firstOptionLayout = (RelativeLayout)dialog.findViewById(R.id.rl_export_quality_1);
    RelativeLayout secondOptionLayout = (RelativeLayout)dialog.findViewById(R.id.rl_export_quality_2);
    ((RelativeLayout)dialog.findViewById(R.id.rl_export_quality_3)).setVisibility(View.GONE);
    ImageButton firstOptionButton = (ImageButton)dialog.findViewById(R.id.iv_export_quality_1);
    ImageButton secondOptionButton = (ImageButton)dialog.findViewById(R.id.iv_export_quality_2);
    // The first option starts selected.
    firstOptionButton.setSelected(true);
    // Each row's listener gets both image buttons and the dialog, so a tap on either row can
    // update both selection states.
    firstOptionLayout.setOnClickListener(new QualityOneClickListener(this, firstOptionButton, secondOptionButton, dialog));
    secondOptionLayout.setOnClickListener(new QualityTwoClickListener(this, firstOptionButton, secondOptionButton, dialog));
    dialog.show();
  }

  public void initViews()
  {
    // Reads the name extra and the path extra, and the path becomes the first pathHistory entry.
    this.fileName = getIntent().getStringExtra("name");
    this.filePath = getIntent().getStringExtra(pathExtraKey);
    this.pathHistory.add(this.filePath);
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmm");
    dateFormat.format(new Date());
    createProgressDialog(this, "正在剪切...");
    // The cache and temp folders for type 3 are created only when they are missing.
    this.cacheDir = new File(StoragePaths.getCachePath(3));
    if (!this.cacheDir.exists())
      this.cacheDir.mkdirs();
    this.tempDir = new File(StoragePaths.getTempPath(3));
    if (!this.tempDir.exists())
      this.tempDir.mkdirs();
    this.backButton = ((Button)findViewById(R.id.bt_back));
    this.titleText = ((TextView)findViewById(R.id.textViewTitle));
    // One listener instance serves both the back button and the title.
    TitleBackClickListener titleBackClickListener = new TitleBackClickListener(this);
    this.backButton.setOnClickListener(titleBackClickListener);
    this.titleText.setOnClickListener(titleBackClickListener);
    this.musicExportButton = ((Button)findViewById(R.id.btn_music_export));
    this.musicExportButton.setOnClickListener(new MusicExportClickListener(this));
    this.videoExportButton = ((Button)findViewById(R.id.btn_video_export));
    this.videoExportButton.setOnClickListener(new VideoExportClickListener(this));
    this.positionText = ((TextView)findViewById(R.id.tx_bar_1));
    this.durationText = ((TextView)findViewById(R.id.tx_bar_2));
    this.progressBar = ((SeekBar)findViewById(R.id.SeekBar01));
    this.progressBar.setProgress(0);
    // The seek bar reports to TrimSeekBarListener, not to this activity's own empty seek bar
    // methods.
    this.progressBar.setOnSeekBarChangeListener(new TrimSeekBarListener(this));
    this.previewButton = ((Button)findViewById(R.id.img_video));
    this.previewButton.setOnClickListener(new PreviewClickListener(this));
  }

  // These extensions, or a forced flag, use the VLC surface; everything else uses the default one
  protected void updateSurfaceVisibility(String path, boolean forceVlc)
  {
    int useDefault = 1;
    // The extension starts at the last dot and is lowercased. For example, clip.MKV gives .mkv and
    // so uses the VLC surface. A path with no dot keeps the default surface, and a dot that only
    // appears in a folder name gives a suffix that matches nothing.
    int dotIndex = path.lastIndexOf('.');
    if (dotIndex != -1)
    {
      String extension = path.substring(dotIndex).toLowerCase();
      if ((extension.compareTo(".flv") == 0) || (extension.compareTo(".hlv") == 0)
          || (extension.compareTo(".m3u8") == 0) || (extension.compareTo(".mkv") == 0)
          || (extension.compareTo(".rm") == 0) || (extension.compareTo(".rmvb") == 0))
        useDefault = 0;
    }
    // forceVlc overrides whatever the extension chose.
    if (forceVlc)
      useDefault = 0;
    // Afterwards exactly one of the two views is visible.
    this.defSurfaceView.setVisibility(useDefault != 0 ? View.VISIBLE : View.GONE);
    this.vlcSurfaceView.setVisibility(useDefault == 0 ? View.VISIBLE : View.GONE);
  }

  // The mode picks the target aspect: video's own, none, video width, 4:3, 16:9 or 16:10
  protected void resizeSurface(AbsMediaPlayer player, SurfaceView surfaceView, int mode)
  {
    // Starts at 16, so modes 4 and 5 only set the height term and end up at 16:9 and 16:10.
    int aspectWidth = 16;
    int videoWidth = player.getVideoWidth();
    int videoHeight = player.getVideoHeight();
    // When either video dimension is unknown or zero, nothing changes.
    if ((videoWidth > 0) && (videoHeight > 0))
    {
      // The surface buffer takes the video's own size, apart from the on-screen box computed
      // below.
      surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
      int width = getWindowManager().getDefaultDisplay().getWidth();
      int displayHeight = getWindowManager().getDefaultDisplay().getHeight();
      int height = videoHeight;
      int aspectHeight;
      switch (mode)
      {
      case 0:
        aspectWidth = videoWidth;
        aspectHeight = videoHeight;
        height = displayHeight;
        break;
      case 1:
        aspectHeight = -1;
        aspectWidth = -1;
        height = displayHeight;
        break;
      case 2:
        aspectWidth = -1;
        // Mode 2 keeps the video's own width and height, and its -1 aspect skips the fitting step.
        width = videoWidth;
        aspectHeight = -1;
        break;
      case 3:
        aspectHeight = 3;
        aspectWidth = 4;
        height = displayHeight;
        break;
      case 4:
        aspectHeight = 9;
        height = displayHeight;
        break;
      case 5:
        aspectHeight = 10;
        height = displayHeight;
        break;
      default:
        aspectHeight = -1;
        aspectWidth = -1;
        height = displayHeight;
        break;
      }
      // Shrinks whichever side is too long for the target aspect. For example, on a 1080 by 1920
      // display in mode 4, 1080/1920 = 0.5625 is below 16/9, so height becomes 1080*9/16 = 607
      // with integer division.
      if ((aspectWidth > 0) && (aspectHeight > 0))
      {
        if ((double) width / height > (double) aspectWidth / aspectHeight)
          width = height * aspectWidth / aspectHeight;
        else
          height = width * aspectHeight / aspectWidth;
      }
      ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
      // The final height is the smaller of the view's current laid-out height and the computed
      // height.
      int viewHeight = surfaceView.getBottom() - surfaceView.getTop();
      layoutParams.width = width;
      layoutParams.height = viewHeight < height ? viewHeight : height;
      surfaceView.setLayoutParams(layoutParams);
      surfaceView.invalidate();
    }
  }

  protected void readIntent()
  {
    Intent intent = getIntent();
    String action = intent.getAction();
    // trimaudio is read for both kinds of intent.
    this.trimAudioMode = intent.getIntExtra("trimaudio", 0);
    // A VIEW intent plays just its data string; any other intent supplies the playlist, namelist
    // and selected extras.
    if ((action != null) && (action.equals("android.intent.action.VIEW")))
    {
      String dataString = intent.getDataString();
      this.selectedIndex = 0;
      this.playlist = new ArrayList<>();
      this.playlist.add(dataString);
    }
    else
    {
      this.selectedIndex = intent.getIntExtra("selected", 0);
      this.playlist = intent.getStringArrayListExtra("playlist");
      this.nameList = intent.getStringArrayListExtra("namelist");
    }
    if ((this.playlist == null) || (this.playlist.size() == 0))
      finish();
  }

  protected void initSurfaces()
  {
    this.vlcSurfaceView = ((SurfaceView)findViewById(R.id.player_surface_vlc));
    this.vlcSurfaceHolder = this.vlcSurfaceView.getHolder();
    // The VLC surface uses the normal surface type and the default surface uses push buffers. Each
    // surface gets its own callback object holding this activity.
    this.vlcSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    this.vlcSurfaceHolder.addCallback(new VlcSurfaceCallback(this));
    // Touches go to onTouch, which returns false, so they are not consumed.
    this.vlcSurfaceView.setOnTouchListener(this);
    this.defSurfaceView = ((SurfaceView)findViewById(R.id.player_surface_def));
    this.defSurfaceView.setOnTouchListener(this);
    this.defSurfaceHolder = this.defSurfaceView.getHolder();
    this.defSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    this.defSurfaceHolder.addCallback(new DefSurfaceCallback(this));
  }

  protected void releasePlayer(boolean isDefault)
  {
    DebugLog.log("TEST", "$$$ destroyMediaPlayer");
    // The timer is always stopped, but the player is released and nulled only when isDefault
    // matches its kind; mediaPlayer must be non-null on entry.
    this.mediaPlayer.setTimerStop(true);
    if (isDefault == isDefPlayer(this.mediaPlayer))
    {
      this.mediaPlayer.setDisplay(null);
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }
  }

  protected void preparePlayer(boolean isDefault, String path, SurfaceHolder holder)
  {
    this.mediaPlayer = AbsMediaPlayer.getMediaPlayer(isDefault);
    // All listeners are registered before reset and setDataSource, so callbacks raised while
    // preparing reach this activity.
    this.mediaPlayer.setOnBufferingUpdateListener(this);
    this.mediaPlayer.setOnCompletionListener(this);
    this.mediaPlayer.setOnErrorListener(this);
    this.mediaPlayer.setOnInfoListener(this);
    this.mediaPlayer.setOnPreparedListener(this);
    this.mediaPlayer.setOnProgressUpdateListener(this);
    this.mediaPlayer.setOnVideoSizeChangedListener(this);
    this.mediaPlayer.reset();
    this.mediaPlayer.setDisplay(holder);
    this.mediaPlayer.setDataSource(path);
    // Returns at once; readiness arrives later through onPrepared, and the frame grab mode is set
    // after this request.
    this.mediaPlayer.prepareAsync();
    this.mediaPlayer.setFrameGrabMode(0);
  }

  protected void startPlayback()
  {
    // Nothing happens unless the player is ready, not yet started and exists; once started, the
    // preview button switches to its pause look.
    if ((!this.isStarted) && (this.isReady) && (this.mediaPlayer != null))
    {
      this.mediaPlayer.start();
      this.isStarted = true;
      this.previewButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
    }
  }
}
