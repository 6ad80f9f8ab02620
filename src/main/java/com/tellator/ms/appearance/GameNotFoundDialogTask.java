/*
 * Runnable that, when run, sets the owning menu's state to 2 and opens a timeout dialog with
 * accept and decline buttons. The dialog's overlay events go to the owner's host listener.
 */
package com.tellator.ms.appearance;

import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.MenuStage;

class GameNotFoundDialogTask implements Runnable {
    final MultiplayerMenu owner;

    GameNotFoundDialogTask(MultiplayerMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Show "connection timeout" message.
        owner.state = 2;
        MenuStage alert = DialogFactory.openDialog(
                MobileStrings.localGameTimeout, UiStrings.onlineGameNotFoundHeader);
        alert.setOverlayListener(owner.getHostListener());
        alert.showMessage(UiStrings.dialogAccept1, UiStrings.dialogDecline1);
        alert.show();
    }
}
