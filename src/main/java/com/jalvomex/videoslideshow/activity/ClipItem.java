/*
 * A new panel needs its constant here, as well as a title in getPanelTitle and handling of its
 * back and OK buttons in PanelClickListener.
 */
package com.jalvomex.videoslideshow.activity;

/**
 * The editor's second-level panels. currentPanel, the panel title (getPanelTitle) and the panel's
 * back and OK buttons (PanelClickListener) go by it; NONE is no panel.
 */
enum ClipItem
{
  trim, text, sticker, music, trans, fx, music_set, rotate, theme, NONE
}
