/*
 * In order, it logs the pick, records the index, stores the theme in the project, applies the
 * theme's effects, restarts the preview and saves the draft.
 */
package com.jalvomex.videoslideshow.activity;

import com.jalvomex.videoslideshow.editor.EffectLookup;
import com.jalvomex.videoslideshow.tool.SlidingLayout;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;
import com.umeng.analytics.MobclickAgent;

import org.dradelor.videomakerprovideoeditor.database.FxTitleEntity;

/**
 * Theme picked in the theme panel: the project takes the theme, and with it the theme's
 * transition and filter for every clip.
 */
class ThemeSelectListener
  implements SlidingLayout.OnSelectOnclickListener
{
  final EditorActivity activity;

  ThemeSelectListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onSelect(int position)
  {
    // position indexes both themeClickKeys and the theme lookup, so the two must share one order.
    MobclickAgent.onEvent(this.activity, this.activity.themeClickKeys[position]);
    EditorActivity.selectedThemeIndex = position;
    FxTitleEntity theme = EffectLookup.getThemeTitleEntity(position);
    // The theme is stored on the project before its effects are applied to the clips.
    this.activity.mediaDatabase.setTitleEntity(theme);
    // true: the theme's transition replaces the one each clip had.
    this.activity.applyTitleEffects(theme, true);
    // The preview starts over with the new effects.
    this.activity.handler.sendEmptyMessage(8);
    // The draft data is set first and then saved, so the saved draft holds the new theme.
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(this.activity.mediaDatabase, null, null, false);
    videomakerprovideoeditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
  }
}
