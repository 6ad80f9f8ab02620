package com.tellator.ms.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer.Task;

class IntroAnimationTask extends Task {

    final GameOverScreen owner;

    IntroAnimationTask(GameOverScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Both actions are added at once, so they run together, over 0.4 s and 0.5 s.
        owner.levelUpContainer.addAction(Actions.scaleTo(5.0F, 5.0F, 0.4F,
            Interpolation.sineIn));
        owner.levelUpContainer.addAction(Actions.alpha(0.0F, 0.5F,
            Interpolation.sineIn));
    }
}
