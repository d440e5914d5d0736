/*
 * Runs on the looper of the thread that created it and reads and writes only the editor activity's
 * fields. Many branches first check fxConfig, which stays null until the overlay is set up. Export
 * is a round trip: message 19 builds a timestamped path, saves an export marker and hands this
 * handler to VideoEncoder.Encode. The encoder then posts progress, and finally a result with
 * success in arg1 and the path in obj. exportDone clears the marker and either opens the share
 * screen or shows a toast.
 */
package com.jalvomex.videoslideshow.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.ToastUtils;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.videos.slideshows.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import hl.productor.fxlib.VideoEncoder;
import hl.productor.player.MediaPlayerWrapper;
import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;
import org.stagex.danmaku.helper.SystemUtility;

/**
 * The editor's `handler`, also given to the preview player and the overlay: what the editing
 * code asks of the preview (8 start over, 9/10/12/24/33 the project changed, 15/16/18/35 stop a
 * recording or a preview, 19 export, 28 play the trim range), the player's progress and end
 * (MediaPlayerWrapper 40/41) and the encoder's progress and result (VideoEncoder 42/43).
 */
class OverlayHandler
  extends Handler
{
  /**
   * The only state the handler holds; every branch acts through it.
   */
  final EditorActivity activity;

  OverlayHandler(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 8:
      // FX_STATE_PLAY_RESET_MEDIABASE: the preview stops as its pause button stops it (which
      // brings back the clip list and tool bar that the first focus hides), the overlay takes up
      // the project as it is now and the preview starts over at 0.
      if (this.activity.fxConfig == null)
        break;
      this.activity.togglePlayback(true, false);
      // The project is given to the overlay before resetPlay, so the restart at 0 uses the current
      // clips.
      this.activity.fxConfig.setMediaDatabase(this.activity.mediaDatabase);
      this.activity.fxConfig.resetPlay(true, 0);
      this.activity.refreshTimeline();
      this.activity.backgroundSeekBar.setProgress(0f);
      this.activity.bar1Text.setText(SystemUtility.getTimeString(0));
      // The status text shows the project's total duration, while the position label above is
      // reset to 0.
      this.activity.statusText.setText(SystemUtility.getTimeString(this.activity.mediaDatabase.getTotalDuration()));
      break;
    case 9:
    case 10:
    case 24:
      // filter, transition or texts changed
      refreshOverlay();
      break;
    case 12:
      refreshOverlay();
      // Besides the overlay, the text tokens are redrawn; postInvalidate can be called from any
      // thread.
      this.activity.textPuzzleView.postInvalidate();
      break;
    case 33:
      refreshOverlay();
      // Like 12, but the sticker view is redrawn.
      this.activity.stickerPuzzleView.postInvalidate();
      break;
    case 15:
      // the screen goes away while a voice is recorded: what is recorded so far is kept
      RecordTouchListener.stopRecording(this.activity);
      break;
    case 16:
      // end of the text preview: back to the place where the text is edited
      this.activity.videoPlayer.pause();
      // The static flag is cleared before the panel comes back, so other code sees the text
      // preview as over.
      EditorActivity.textPreviewPlaying = false;
      this.activity.bottomTextLayout.setVisibility(View.VISIBLE);
      backToEditPosition();
      // Posted rather than run here, so the refresh happens after this message and the seek above
      // have been handled.
      this.activity.uiHandler.post(new EditorRefreshRunnable(this.activity));
      break;
    case 35:
      // end of the sticker preview
      this.activity.videoPlayer.pause();
      EditorActivity.stickerPreviewPlaying = false;
      this.activity.bottomStickerPanel.setVisibility(View.VISIBLE);
      backToEditPosition();
      this.activity.uiHandler.post(new EditorOverlayRefreshRunnable(this.activity));
      break;
    case 18:
      // the voice panel is closed: its preview stops and the video has its sound again
      RecordPlayClickListener.stopPreview(this.activity);
      // Unmuted only after the voice preview has stopped, so the two sounds do not play together.
      this.activity.videoPlayer.setVideoMuteExt(false);
      break;
    case 19:
      startExport();
      break;
    case 28:
      // the trim range changed: its preview plays from the new start
      if ("play".equals(msg.getData().getString("state")))
      {
        // The overlay's render time is set before the source seeks, so the texts and effects match
        // the new start.
        this.activity.videoPlayer.setRenderTime(this.activity.trimStartRenderTime);
        this.activity.videoPlayer.seekTo(this.activity.trimTempStart);
        this.activity.videoPlayer.play();
      }
      break;
    case MediaPlayerWrapper.MSG_RENDER_PROGRESS:
      // arg1 is the position and arg2 the total, both in ms; showProgress divides by 1000 for the
      // seconds-based bar.
      showProgress(msg.arg1, msg.arg2);
      break;
    case MediaPlayerWrapper.MSG_PLAY_END:
      stopPreview();
      break;
    case VideoEncoder.MSG_EXPORT_PROGRESS:
      // Progress messages are skipped while no progress bar exists.
      if (this.activity.exportProgress != null)
      {
        this.activity.exportProgress.setProgress(msg.arg1);
        // arg1 is a percentage, so 37 sets the bar to 37 and shows "37%".
        this.activity.exportProgressText.setText(msg.arg1 + "%");
      }
      break;
    case VideoEncoder.MSG_EXPORT_DONE:
      // Only arg1 == 1 counts as written; any other value is treated as a failed export.
      exportDone(msg.arg1 == 1, (String) msg.obj);
      break;
    default:
      break;
    }
  }

  // The overlay reads the texts, stickers and effects of the project again.
  private void refreshOverlay()
  {
    // Does nothing before the overlay exists, so messages 9 to 33 are harmless at that point.
    if (this.activity.fxConfig != null)
      this.activity.fxConfig.setMediaDatabase(this.activity.mediaDatabase);
  }

  // renderTime holds the place where the preview of the text or sticker started.
  private void backToEditPosition()
  {
    this.activity.playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
    // The render time goes back first, so an image clip is already in place even though it never
    // seeks.
    this.activity.videoPlayer.setRenderTime(this.activity.renderTime);
    MediaClip clip = this.activity.currentClip;
    // Only a video seeks its source. Time into the clip plus the video start gives the source
    // position in ms: renderTime 12.5, clip start 10 and videoStartSeconds 3 give seekTo(5500).
    if (clip != null && clip.mediaType == VideoEditData.VIDEO_TYPE)
      this.activity.videoPlayer.seekTo((int) ((this.activity.renderTime - this.activity.clipStartSeconds + this.activity.videoStartSeconds) * 1000));
  }

  // Stops the preview as its pause button does.
  private void stopPreview()
  {
    // Recording is checked before audioMode, so an ongoing recording is stopped and kept rather
    // than handled as a voice preview.
    if (this.activity.recordingVoice)
      RecordTouchListener.stopRecording(this.activity);
    else if (this.activity.audioMode)
      RecordPlayClickListener.stopPreview(this.activity);
    else
      this.activity.togglePlayback(true, false);
  }

  /**
   * The text, sticker, trim and voice states preview the current clip only and stop at its end
   * (the trim state at the end of the range being chosen);
   * the other states play the whole timeline, where the clip under the play position becomes the
   * current one (its voice plays, the music follows).
   */
  private void showProgress(int timeMs, int totalMs)
  {
    // Static, so it is the editor's mode at the moment the tick arrives.
    int mode = EditorActivity.editMode;
    MediaClip clip = this.activity.currentClip;
    // Before the overlay exists, progress ticks change nothing, not even the labels.
    if (this.activity.fxConfig == null)
      return;
    if ((mode == 1 || mode == 2 || mode == 7 || mode == EditorActivity.EDITOR_STATE_STICKER) && clip != null)
    {
      // The position is made relative to the clip: timeMs 12500 with a clip starting at 10 s gives
      // clipMs 2500.
      int clipMs = timeMs - (int) (this.activity.fxConfig.getClipStartTime(clip.index) * 1000);
      if (this.activity.audioMode)
      {
        this.activity.recordBar1Text.setText(SystemUtility.getTimeString(clipMs));
        if (this.activity.recordingVoice)
          this.activity.recordSeekBar.setRecordProgress(clipMs, false);
      }
      else
      {
        this.activity.backgroundSeekBar.setProgress(clipMs / 1000f);
        this.activity.bar1Text.setText(SystemUtility.getTimeString(clipMs));
      }
      // while trimming, the range being chosen (the clip's trim-temp range) is what plays
      if (clipMs >= (mode == 2 ? clip.getAvailableTrimTempDuration() : clip.getAvailableDuration()))
        stopPreview();
      // In these modes the whole-timeline labels and the clip switching below are skipped.
      return;
    }
    this.activity.backgroundSeekBar.setProgress(timeMs / 1000f);
    this.activity.bar1Text.setText(SystemUtility.getTimeString(timeMs));
    this.activity.statusText.setText(SystemUtility.getTimeString(totalMs));
    // Turns seconds into a clip index; selectClip runs only when the index differs, so it is not
    // repeated on every tick inside one clip.
    int index = this.activity.fxConfig.getClipIndex(timeMs / 1000f);
    if (index != this.activity.mediaDatabase.getCurrentClipIndex())
    {
      this.activity.selectClip(index, false);
      // The clip list highlight follows the clip now under the play position.
      this.activity.clipAdapter.setSelectedPosition(index);
    }
  }

  // Message 19, once showExportDialog has checked size and space: the progress dialog shows and the
  // encoder writes the video into the export folder.
  private void startExport()
  {
    // The dialog is shown before encoding starts, so the first progress message finds the bar.
    this.activity.showExportProgressDialog();
    this.activity.isExporting = true;
    // 0: the encoder runs (stopExport aborts it)
    this.activity.exportStatus = 0;
    this.activity.exportAborted = false;
    // Export folder plus "video_", the local time to the second and ".mp4"; the name has
    // one-second resolution.
    String path = StoragePaths.getWorkPath(3) + "video_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
    // The path is stored in the project before saveExportState, so the saved marker carries it.
    this.activity.mediaDatabase.setResultFilePath(path);
    // Marks the export as running, so the next start can tell that it did not end.
    this.activity.saveExportState(this.activity.mediaDatabase);
    // This handler is given to the encoder, so progress and the result come back through
    // handleMessage.
    VideoEncoder.Encode(path, this);
  }

  // A written video goes to the share screen; a stopped or failed export only says so.
  private void exportDone(boolean written, String path)
  {
    // The flag and the export marker are cleared on every outcome, before the result is looked at.
    this.activity.isExporting = false;
    this.activity.clearExportFlag(path);
    // The dialog is dismissed only if it is still showing.
    if (this.activity.currentDialog != null && this.activity.currentDialog.isShowing())
      this.activity.currentDialog.dismiss();
    // A stop is checked first, so an aborted export only shows the stop tip, whatever arg1 said.
    if (this.activity.exportAborted)
    {
      ToastUtils.show(this.activity.getResources().getString(R.string.stop_exporting_video_tip), -1, 1);
    }
    else if (!written)
    {
      ToastUtils.show(this.activity.getResources().getString(R.string.sd_permission_invalid), -1, 1);
    }
    else
    {
      Intent intent = new Intent(this.activity, ShareActivity.class);
      intent.putExtra("path", path);
      intent.putExtra("exporttype", "3");
      // The whole project goes under the "date" key with the draft flag next to it; the share
      // screen reads both.
      intent.putExtra("date", this.activity.mediaDatabase);
      intent.putExtra("isDraft", this.activity.mediaDatabase.isDraft);
      // shareState is reset to 0 before the share screen opens.
      videomakerprovideoeditorApplication.shareState = 0;
      this.activity.startActivity(intent);
    }
  }
}
