/*
 * Replaces the open menu with an interruption header and a self-portrait failure message when the
 * portrait cannot be built. close() runs first, so show() reopens the menu with this header and
 * message.
 */
package com.tellator.ms.android;

import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.MenuStage;

/**
 * For when the portrait cannot be taken.
 */
public class PortraitFailureTask implements Runnable {
  final SelfPortraitBuilder builder;

  public PortraitFailureTask(SelfPortraitBuilder jobTask) {
    this.builder = jobTask;
  }

  @Override
  public void run() {
    MenuStage menu = MenuStage.getInstance();
    menu.close();
    menu.showTitle(UiStrings.onlineInterruptionHeader);
    menu.showCenterMessage(UiStrings.playerEditSelfPortraitFailed);
    menu.show();
  }
}
