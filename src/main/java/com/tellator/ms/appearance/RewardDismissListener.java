/*
 * Stage listener for the daily reward screen that turns close attempts into reveal steps. While
 * the animation is not done or the sequence not yet started, a close attempt sets sequenceReady
 * and is refused, so the first tap opens the envelope. Once both flags are true, the next attempt
 * restores actor 6, unloads the reward assets and lets the screen close.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetManager2;

final class RewardDismissListener implements DialogListener {

    final AssetManager2 assets;

    RewardDismissListener(AssetManager2 assets) {
        this.assets = assets;
    }
    @Override
    public void onClosed(MenuStage stage) { }
    @Override
    public boolean canAccept(MenuStage stage) { return false; }
    @Override
    public boolean canClose(MenuStage stage) {
        if (!DailyReward.animationDone || !DailyReward.sequenceReady) {
            DailyReward.sequenceReady = true;
            return false;
        }

        final Actor backdrop = stage.getActor(6);
        // Clearing actions and forcing alpha 1 ends any fade still running on actor 6 so it is
        // fully visible after the screen closes.
        backdrop.clearActions();
        backdrop.getColor().a = 1.0f;
        assets.unload("daily_reward");
        if (SandCatGame.lifecycle.getSoundVolume() > 0) {
            assets.unload("tear");
        }
        if (SandCatGame.lifecycle.getMusicVolume() > 0) {
            assets.unload("chime");
        }
        return true;
    }
}
