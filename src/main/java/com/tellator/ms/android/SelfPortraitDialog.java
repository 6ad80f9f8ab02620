/*
 * Builds and shows the portrait dialog, wiring a share button and a dismiss button to listeners
 * that reach back through jobTask to the shared SelfPortraitSharer.
 */
package com.tellator.ms.android;

import android.app.AlertDialog;
import android.os.Build;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.tellator.ms.R;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.sandcat.common.arrays.ArrayPicker;

/**
 * A {@code Runnable} which shows the dialog box for the self-portrait.
 */
class SelfPortraitDialog implements Runnable {
  final SelfPortraitBuilder jobTask;
  final ImageView view;

  SelfPortraitDialog(SelfPortraitBuilder jobTask, ImageView view) {
    this.jobTask = jobTask;
    this.view = view;
  }

  @Override
  public void run() {
    MenuStage.getInstance().close();
    // The themed context is created once, cached on screen and reused by later dialogs.
    AlertDialog.Builder option = new AlertDialog.Builder(jobTask.screen.context == null ? (jobTask.screen.context = new ContextThemeWrapper(this.jobTask.screen.activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)) : jobTask.screen.context);
    option.setTitle(ArrayPicker.pick(this.jobTask.screen.activity.getResources().getStringArray(R.array.self_portrait_title)));
    // The shared StringBuilder wraps the share label in b tags so Html.fromHtml renders it bold;
    // it is read with toString before being reset to empty for its next user.
    SelfPortraitSharer.builder.append('<').append('b').append('>');
    SelfPortraitSharer.builder.append(jobTask.screen.activity.getString(R.string.self_portrait_share));
    SelfPortraitSharer.builder.append('<').append('/').append('b').append('>');
    option.setPositiveButton(Html.fromHtml(SelfPortraitSharer.builder.toString()), new ShareClickListener(this));
    SelfPortraitSharer.builder.setLength(0);
    option.setNegativeButton(R.string.self_portrait_dismiss, new DismissClickListener(this));
    AlertDialog p = option.create();
    // Places the portrait view with 20 pixels of spacing on each side.
    p.setView(view, 20, 20, 20, 20);
    p.show();
    // getButton returns the buttons only after show(), and setAllCaps needs API level 14, hence
    // the guard.
    if (Build.VERSION.SDK_INT >= 14) {
      p.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
      p.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
    }
  }
}
