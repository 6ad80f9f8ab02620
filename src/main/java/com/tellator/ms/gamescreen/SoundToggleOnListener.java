/*
 * Dialog listener that, on close, turns SandCatGame.performanceCounters on and stores it as the
 * "pc" preference. Accept just returns true, and onClosed does nothing.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Preferences;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.sandcat.SandCatGame;

final class SoundToggleOnListener implements DialogListener {

    @Override
    public boolean canClose(MenuStage stage) {
        final Preferences prefs = SandCatGame.getPreferences();
        SandCatGame.performanceCounters = true;
        prefs.putBoolean("pc", true).flush();
        return true;
    }

    @Override
    public boolean canAccept(MenuStage stage) {
        return true;
    }

    @Override
    public void onClosed(MenuStage stage) {

    }

}
