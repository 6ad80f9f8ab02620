/*
 * Closes the portrait dialog, then frees the portrait bitmap kept on the shared screen object; any
 * exception from recycling, such as a missing portrait, is ignored.
 */
package com.tellator.ms.android;

import android.content.DialogInterface;

/**
 * {@code OnClickListener} for dismissing the portrait.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
  final SelfPortraitDialog parent;

  DismissClickListener(SelfPortraitDialog parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    try {
      this.parent.jobTask.screen.portrait.recycle();
    } catch (Exception e) {}
  }
}
