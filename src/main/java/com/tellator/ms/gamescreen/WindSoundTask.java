/*
 * Plays the short wind sound through the game's assets only when the lifecycle's sound volume is
 * above zero.
 */
package com.tellator.ms.gamescreen;

import com.tellator.sandcat.SandCatGame;

class WindSoundTask implements Runnable {
    final TitleScreen owner;

    WindSoundTask(TitleScreen host) {
        this.owner = host;
    }
    public void run() {
        if(SandCatGame.lifecycle.getSoundVolume() > 0)
            SandCatGame.getAssets().play("wind_short");
    }
}
