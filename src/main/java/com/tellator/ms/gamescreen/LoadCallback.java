/*
 * Runs when an asset load finishes. It loads the early and pre-session asset sets, builds a
 * ShowdownScreen and publishes it as GameGlobals.menuScreen. It shows that screen at once only in
 * tutorial mode and hides a visible ad overlay. Last, it schedules a ProfileSaveTask that carries
 * this callback and the new screen.
 */
package com.tellator.ms.gamescreen;

import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.PreSessionAssets;
import com.tellator.ms.overlay.AdOverlay;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.common.task.AssetCallback;
import com.tellator.sandcat.common.task.TaskRunner;

final class LoadCallback implements AssetCallback {
    final AssetManager2 game;
    final MortalShowdown showdown;

    LoadCallback(AssetManager2 assets, MortalShowdown showdown) {
        game = assets;
        this.showdown = showdown;
    }

    @Override
    public void onLoaded(TaskRunner task) {
        task.setCallback(null);

        CommonAssets.loadEarlyRain(game, game.getManager());
        PreSessionAssets.load(game, game.getManager());

        final ShowdownScreen screen = new ShowdownScreen();

        // The screen is published before buildPages, so any code that reads GameGlobals.menuScreen
        // while the pages are built sees this screen.
        GameGlobals.menuScreen = screen;
        screen.buildPages();

        if (PostSessionFlow.tutorialMode) {
            showdown.setScreen(GameGlobals.menuScreen);
        }

        final AdOverlay ad;
        // getInstance is called only when the overlay reports it is initialized; otherwise ad
        // stays null and nothing is dismissed.
        if (!AdOverlay.isUninitialized()) {
            ad = AdOverlay.getInstance();
        } else {
            ad = null;
        }

        if (ad != null) {
            if (ad.isShowing()) {
                ad.dismiss();
            }
        }

        TaskScheduler.scheduleTask(new ProfileSaveTask(this, screen), 1.0f);
    }

}
