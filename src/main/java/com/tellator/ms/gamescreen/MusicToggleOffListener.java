/*
 * Dialog listener whose accept turns off the stored "ic" preference and
 * GameConfig.gyroscopeEnabled. Close and accept both return true, and when analytics are enabled
 * they dispatch evCall with codes 9 and 8.
 */
package com.tellator.ms.gamescreen;

import com.tellator.ms.MortalShowdown;
import com.tellator.ms.hud.GameConfig;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.sandcat.SandCatGame;

final class MusicToggleOffListener implements DialogListener {

    @Override
    public boolean canClose(MenuStage stage) {
        if (MortalShowdown.analyticsEnabled) {
            SandCatGame.dispatch("evCall", new Object[]{Integer.valueOf(9)});
        }
        return true;
    }

    @Override
    public boolean canAccept(MenuStage stage) {
        // flush writes the preference at once, so the off setting is stored even if the game exits
        // right after.
        SandCatGame.getPreferences()
                .putBoolean("ic", false).flush();
        GameConfig.gyroscopeEnabled = false;
        if (MortalShowdown.analyticsEnabled) {
            SandCatGame.dispatch("evCall", new Object[]{Integer.valueOf(8)});
        }
        return true;
    }

    @Override
    public void onClosed(MenuStage stage) {
    }

}
