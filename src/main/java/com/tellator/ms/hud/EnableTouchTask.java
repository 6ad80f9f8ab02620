package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Timer.Task;

class EnableTouchTask extends Task {

    final ExpandLabelTask owner;

    EnableTouchTask(ExpandLabelTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Restores input to the button once the expand delay has passed.
        owner.button.setTouchable(Touchable.enabled);
        // The screen takes input, as returnToMenu gives it on the game-over path.
        owner.owner.onContinue();
    }
}
