/*
 * Closes the trim screen through finish() when its back button or its title is tapped.
 */
package com.jalvomex.videoslideshow.activity;

import android.view.View;

/**
 * 剪切页的返回按钮和标题：离开剪切页。
 */
class TitleBackClickListener
  implements View.OnClickListener
{
  final TrimActivity activity;

  TitleBackClickListener(TrimActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.finish();
  }
}
