/*
 * Tears down the title screen: clears, detaches and nulls its menu panel, credits and pre-play
 * labels and splash, then sets the game to GameGlobals.menuScreen, adds that menu's stage to the
 * input multiplexer, checks its daily reward and nulls the title stage. All four actors must still
 * be set when it runs.
 */
package com.tellator.ms.gamescreen;

import com.tellator.ms.MortalShowdown;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.SandCatGame;

class ShutdownTask implements Runnable {
    final TitleScreen owner;

    ShutdownTask(TitleScreen host) {
        this.owner = host;
    }
    public void run() {
        owner.menuPanel.clear();
        owner.menuPanel.remove();
        owner.menuPanel = null;
        owner.creditsLabel.clear();
        owner.creditsLabel.remove();
        owner.creditsLabel = null;
        owner.prePlayLabel.clear();
        owner.prePlayLabel.remove();
        owner.prePlayLabel = null;
        owner.splash.clear();
        owner.splash.remove();
        owner.splash = null;
        MortalShowdown.getGame().setScreen(GameGlobals.menuScreen);
        SandCatGame.inputMultiplexer.addProcessor(GameGlobals.menuScreen.getStage());
        GameGlobals.menuScreen.checkDailyReward();
        owner.stage = null;
    }
}
