/*
 * Ties a ClipItem panel to the editor. open records the panel and its title, switches the editor
 * state and forces a layout pass. onClick runs the panel's own close step, then onPanelClosed for
 * OK or onPanelCancelled for back.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.videos.slideshows.R;

/**
 * Back text (tv_editorsecond_back) and OK button (btn_editorsecond_ok) of the second-level panel
 * title: each closes the panel it was bound to by updatePanelTitle.
 */
class PanelClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;
  /**
   * The panel this listener closes, fixed when it is built.
   */
  final ClipItem panel;

  PanelClickListener(EditorActivity activity, ClipItem panel)
  {
    this.activity = activity;
    this.panel = panel;
  }

  // Opens a panel from its top button: the title, the clip counter and the back and OK buttons
  // are set for the panel, then the editor goes to the panel's state (setEditorState shows it).
  static void open(EditorActivity activity, ClipItem panel, int state)
  {
    activity.currentPanel = panel;
    activity.updatePanelTitle(panel);
    activity.setEditorState(state);
    // The panel is laid out at once, so that its range bar turns the track's screen x into the range of
    // the item that goes on it (restoreTextRange, restoreStickerRange) on the panel's first showing too.
    View root = activity.getWindow().getDecorView();
    // The root is measured with its current size as EXACTLY specs and laid out at its current
    // bounds, so the new panel gets real sizes without waiting for the next frame.
    root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
    root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
  }

  public void onClick(View view)
  {
    // Any view other than the OK button counts as back.
    boolean ok = view.getId() == R.id.btn_editorsecond_ok;
    switch (this.panel)
    {
    case text:
      // Text and sticker panels run the same step for OK and back; only the final call below
      // differs.
      this.activity.stopTokenEditing();
      break;
    case sticker:
      this.activity.confirmStickerEdit();
      break;
    case music_set:
      // OK saves the voice-over to the draft; back leaves the draft as it was.
      if (ok)
        this.activity.finishVoiceEdit();
      else
        this.activity.cancelVoiceEdit();
      this.activity.resetRecordPanel();
      if (this.activity.effectAdapter != null)
        this.activity.effectAdapter.stop();
      break;
    case rotate:
      this.activity.resetRotatePanel();
      if (this.activity.effectAdapter != null)
        this.activity.effectAdapter.stop();
      break;
    case trans:
      this.activity.setTransitionPanelVisible(false);
      break;
    case fx:
      this.activity.setFxPanelVisible(false);
      break;
    case theme:
      this.activity.setThemePanelVisible(false);
      break;
    // Other panels have no close step of their own and only get the common call below.
    default:
      break;
    }
    // Runs after the panel's own step, for every panel.
    if (ok)
      this.activity.onPanelClosed();
    else
      this.activity.onPanelCancelled();
  }
}
