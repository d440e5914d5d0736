/*
 * Clears the new-theme badge the first time it is used, then opens the theme panel.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

import com.jalvomex.videoslideshow.tool.AppSettings;

/**
 * Theme button of the top bar (ln_top_theme): opens the theme panel (state 10).
 */
class ThemeTopClickListener
  implements View.OnClickListener
{
  final EditorActivity activity;

  ThemeTopClickListener(EditorActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // The "new" badge goes for good once the themes have been looked at.
    if (this.activity.showNewThemeBadge)
    {
      // The field, the icon and the stored setting are all cleared, so this block runs only once.
      this.activity.showNewThemeBadge = false;
      this.activity.newThemeIcon.setVisibility(View.GONE);
      AppSettings.setNewThemeSeen(this.activity);
    }
    PanelClickListener.open(this.activity, ClipItem.theme, EditorActivity.EDITOR_STATE_THEME);
  }
}
