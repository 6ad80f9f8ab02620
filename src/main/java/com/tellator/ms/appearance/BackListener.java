/*
 * Dialog listener bound to an ExtrasScreen: a close request starts the tutorial through the
 * screen's game and clears SessionScreen.assetsLoaded, and accepting is always allowed.
 */
package com.tellator.ms.appearance;

import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.hud.SessionScreen;

class BackListener implements DialogListener {

    final ExtrasScreen screen;

    BackListener(ExtrasScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean canClose(MenuStage stage) {
        this.screen.game.startTutorial();
        SessionScreen.assetsLoaded = false;
        // False is returned even though the tutorial has already been started and the flag cleared
        // on this call.
        return false;
    }

    @Override
    public boolean canAccept(MenuStage stage) {
        return true;
    }

    @Override
    public void onClosed(MenuStage stage) {

    }
}
