/*
 * Plays the reward chime at music volume, only while music volume is above zero and the game is
 * resumed; DailyReward loads the chime under the same volume condition.
 */
package com.tellator.ms.appearance;

import com.tellator.ms.assets.DailyRewardAssets;
import com.tellator.sandcat.SandCatGame;

final class PlayRewardSoundRunnable implements Runnable {
    @Override
    public void run() {
        if (SandCatGame.lifecycle.getMusicVolume() > 0) {
            if (SandCatGame.isResumed()) {
                DailyRewardAssets.chimeSound.play(
                        SandCatGame.lifecycle.getMusicVolume());
            }
        }
    }
}
