/*
 * Runs the voice panel's hold-to-record gesture. onTouch starts a MediaRecorder on press and calls
 * the static stopRecording on release or cancel; stopRecording is also the shared way to end a
 * running recording. The recorder, its file path, its start time and the recordingVoice and
 * muteVideo flags live on EditorActivity and are shared with the play, delete, seek and volume
 * listeners, which all check recordingVoice. stopRecording returns at once when no recorder is
 * set, so it is harmless to call without a prior start.
 */
package com.jalvomex.videoslideshow.activity;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalvomex.videoslideshow.storage.StoragePaths;
import com.jalvomex.videoslideshow.tool.DebugLog;

import java.io.File;
import java.io.IOException;

import org.dradelor.videomakerprovideoeditor.database.MediaClip;
import org.dradelor.videomakerprovideoeditor.database.VideoEditData;
import org.dradelor.videomakerprovideoeditor.database.VoiceEntity;

/**
 * bt_record in the voice panel: held down, it records the microphone while the current clip
 * plays muted from its start; let go (or at the end of the clip, or when the screen goes away)
 * the recording becomes the clip's voice. A clip has one voice, and it starts with the clip.
 */
class RecordTouchListener
  implements View.OnTouchListener
{
  final EditorActivity activity;

  RecordTouchListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN)
      startRecording();
    else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
      stopRecording(this.activity);
    // Returning true keeps the gesture's later events coming to this listener, so the release is
    // seen.
    return true;
  }

  private void startRecording()
  {
    MediaClip clip = this.activity.currentClip;
    // A recorder that is already set means a recording runs, so a second press does not start
    // another.
    if (clip == null || this.activity.voiceRecorder != null || this.activity.fxConfig == null)
      return;
    // The preview stops so it does not keep playing under the microphone.
    RecordPlayClickListener.stopPreview(this.activity);
    File dir = new File(StoragePaths.getRootPath() + File.separator + "Voice");
    dir.mkdirs();
    // The millisecond timestamp gives each recording its own file name, so a new recording does
    // not overwrite an earlier one.
    String path = dir.getPath() + File.separator + "voice" + System.currentTimeMillis() + ".m4a";
    MediaRecorder recorder = new MediaRecorder();
    try
    {
      // MediaRecorder requires this order: source, output format, encoder, file, then prepare and
      // start; any other order throws IllegalStateException, which the catch below takes.
      recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      recorder.setOutputFile(path);
      recorder.prepare();
      recorder.start();
    }
    catch (IOException | RuntimeException e)
    {
      // no microphone, or no permission to use it
      DebugLog.log("Record", "start failed: " + e);
      // The failed recorder is released and nothing is stored on the activity, so no recording
      // counts as running.
      recorder.release();
      return;
    }
    this.activity.voiceRecorder = recorder;
    this.activity.voicePath = path;
    // uptimeMillis does not jump when the wall clock changes, so the length measured in
    // stopRecording stays right.
    this.activity.recordStartTime = SystemClock.uptimeMillis();
    // While recordingVoice is set the panel cannot be closed.
    this.activity.recordingVoice = true;
    // The clip plays muted, so its own sound stays out of the microphone.
    this.activity.muteVideo = true;
    this.activity.videoPlayer.setVideoMuteExt(true);
    this.activity.recordSeekBar.setRecordProgress(0, true);
    this.activity.videoPlayer.setRenderTime(this.activity.fxConfig.getClipStartTime(clip.index));
    if (clip.mediaType == VideoEditData.VIDEO_TYPE)
      this.activity.videoPlayer.seekTo(clip.getTrimStartTime());
    this.activity.videoPlayer.play();
  }

  /**
   * Ends the recording, if one runs, and adds it to the current clip (OK of the panel saves it to
   * the draft); a recording too short to hold any sound is dropped.
   */
  static void stopRecording(EditorActivity activity)
  {
    MediaRecorder recorder = activity.voiceRecorder;
    if (recorder == null)
      return;
    // Cleared before stop, so a second call (release after cancel, or teardown of the screen)
    // returns at the top.
    activity.voiceRecorder = null;
    activity.recordingVoice = false;
    // The length is the time held, in ms; a 3200 ms press on a clip with 2500 ms available ends up
    // as endtime 2500 below.
    int length = (int) (SystemClock.uptimeMillis() - activity.recordStartTime);
    boolean recorded = true;
    try
    {
      // MediaRecorder.stop throws RuntimeException when no valid data was captured, for instance
      // after a very short press; that case counts as no recording.
      recorder.stop();
    }
    catch (RuntimeException e)
    {
      recorded = false;
    }
    recorder.release();
    activity.videoPlayer.pause();
    activity.muteVideo = false;
    activity.videoPlayer.setVideoMuteExt(false);
    if (!recorded)
    {
      // The empty or broken file is removed, and the clip keeps whatever voice it had.
      new File(activity.voicePath).delete();
      return;
    }
    MediaClip clip = activity.currentClip;
    VoiceEntity voice = new VoiceEntity();
    voice.starttime = 0;
    // The cap keeps the voice from running past the end of its clip.
    voice.endtime = Math.min(length, clip.getAvailableDuration());
    voice.path = activity.voicePath;
    clip.addVoice(voice);
    // The panel now offers to delete the voice or set its volume, as setEditorState(7) does for
    // a clip with a voice.
    activity.voiceAddButton.setVisibility(View.GONE);
    activity.voiceDeleteButton.setVisibility(View.VISIBLE);
    activity.voiceVolumeButton.setVisibility(View.VISIBLE);
    activity.uiHandler.post(new VoiceRunnable(activity, voice));
    // the guide frames the volume button once it is laid out
    activity.voiceVolumeButton.post(activity::showVoiceSetGuide);
  }
}
