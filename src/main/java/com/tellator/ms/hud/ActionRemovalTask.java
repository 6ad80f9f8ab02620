package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.utils.Timer.Task;

class ActionRemovalTask extends Task {

    final GameOverScreen owner;
    final FloatAction action;

    ActionRemovalTask(GameOverScreen owner, FloatAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        // The action's restart() runs first, and then the action is passed to hudContainer.addAction, in that
        // order.
        action.restart();
        owner.hudContainer.addAction(action);
    }
}
