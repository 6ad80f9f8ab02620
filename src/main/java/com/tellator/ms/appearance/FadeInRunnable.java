/*
 * Last step of the reward action: fades actor 6 of the stage in from zero alpha over 0.25 s and
 * sets DailyReward.animationDone, which lets RewardDismissListener close the screen.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.tellator.ms.dialog.MenuStage;

final class FadeInRunnable implements Runnable {

    final MenuStage stage;

    FadeInRunnable(MenuStage stage) {
        this.stage = stage;
    }

    @Override
    public void run() {
        stage.getActor(6).addAction(Actions.sequence(
                Actions.alpha(0.00f),
                Actions.visible(true),
                Actions.alpha(1.0f, 0.25f, Interpolation.sine)
        ));
        DailyReward.animationDone = true;
    }

}
