/*
 * Shows an about dialog that fills two text views from string resources and the app's version
 * name, and wires its button to AboutOkClickListener. The constructor must set the layout and
 * store the context before showVersionInfo runs, because that method looks up views and resources
 * through them.
 */
package com.jalvomex.videoslideshow.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import com.videos.slideshows.R;

public class AboutDialog extends Dialog
{
  private Context context;

  public AboutDialog(Context context, int theme)
  {
    super(context, theme);
    setContentView(R.layout.about_activity);
    this.context = context;
    // Called after setContentView and after the context is stored, since showVersionInfo needs
    // both.
    showVersionInfo();
    ((Button)findViewById(R.id.button1)).setOnClickListener(new AboutOkClickListener(this));
  }

  public void showVersionInfo()
  {
    try
    {
      // Looks up this app's own package; if the lookup throws, neither text view is set and both
      // keep their layout text.
      PackageInfo packageInfo = this.context.getApplicationContext().getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
      TextView versionText = (TextView)findViewById(R.id.about_tx1);
      TextView infoText = (TextView)findViewById(R.id.about_tx3);
      versionText.setText(this.context.getResources().getString(R.string.about_info1) + " " + packageInfo.versionName);
      infoText.setText(this.context.getResources().getString(R.string.about_info3));
      return;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // The lookup failure is only printed, and the dialog still opens.
      e.printStackTrace();
    }
  }
}
