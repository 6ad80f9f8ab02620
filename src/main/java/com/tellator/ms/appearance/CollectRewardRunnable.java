/*
 * Runnable fired when the envelope opens: it centres the reward icon on the envelope's stage,
 * plays a swoosh when sound volume is above zero, and starts the icon's reveal animation built by
 * DailyReward.buildRewardAction.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.utils.Align;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.sandcat.SandCatGame;

class CollectRewardRunnable implements Runnable {

    final RewardEnvelopeImage env;

    CollectRewardRunnable(RewardEnvelopeImage env) {
        this.env = env;
    }

    @Override
    public void run() {
        env.envelopeImage.setPosition(env.stage.getWidth() * 0.5f,
                env.stage.getHeight() * 0.5f, Align.center);
        env.stage.addActor(env.envelopeImage);
        // Child index 1 keeps the icon low in the stage's draw order until SetImageFrameRunnable
        // raises it to index 2 partway through the reveal.
        env.envelopeImage.setZIndex(1);

        // play the swoosh sound here.
        if (SandCatGame.lifecycle.getSoundVolume() > 0) {
            SandCatGame.lifecycle.playSound(CommonAssets.swooshSounds[0], 1.0f);
        }

        // 0.25 s becomes the duration of each of the icon's two vertical moves in the built
        // sequence.
        env.envelopeImage.addAction(DailyReward.buildRewardAction(env.itemText, env.amount, env.tint, 0.25f,
                env.envelopeImage, env.stage));
    }

}
