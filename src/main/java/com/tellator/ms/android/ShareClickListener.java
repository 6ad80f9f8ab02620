/*
 * Starts sharing the portrait through the shared screen object, then closes the dialog.
 */
package com.tellator.ms.android;

import android.content.DialogInterface;

/**
 * {@code OnClickListener} for sharing.
 */
class ShareClickListener implements DialogInterface.OnClickListener {
  final SelfPortraitDialog parent;

  ShareClickListener(SelfPortraitDialog parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    parent.jobTask.screen.sharePortrait();
    dialog.dismiss();
  }
}
