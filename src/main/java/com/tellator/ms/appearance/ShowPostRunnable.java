/*
 * Shows the post-reward centre message, choosing between two texts by the envelope's playSound
 * flag, and fades it in over 0.25 s at three quarters of the stage height while actor 3 fades out
 * and is removed from the stage.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.MenuStage;

class ShowPostRunnable implements Runnable {

    final RewardEnvelopeImage env;

    ShowPostRunnable(RewardEnvelopeImage env) {
        this.env = env;
    }

    @Override
    public void run() {
        MenuStage stage = MenuStage.getInstance();
        Actor watermark =
                stage.showCenterMessage(env.playSound ? UiStrings.dailyRewardPost :
                                                      UiStrings.storeSendFeedbackPost);
        Actor backdrop = stage.getActor(3);

        // getColor().a is zeroed first so the 1.0 action below starts from 0.
        watermark.getColor().a = 0.0f;
        backdrop.addAction(Actions.sequence(
                Actions.alpha(0.0f, 0.25f, Interpolation.sine),
                Actions.removeActor()
        ));

        watermark.addAction(Actions.alpha(1.0f, 0.25f, Interpolation.sine));

        // Only y is changed; x stays where showCenterMessage placed the message.
        watermark.setPosition(watermark.getX(), stage.getHeight() * 0.75f);
    }

}
