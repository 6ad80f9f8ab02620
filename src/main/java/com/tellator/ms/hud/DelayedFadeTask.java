/*
 * Timer task that fades a target panel in over 0.25 s when it fires; when animate is false it also
 * adds the screen's shared fadeAction to the screen itself.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.sandcat.util.BasePanel;

class DelayedFadeTask extends Task {

    final BasePanel target;
    final boolean animate;
    final GameOverScreen owner;

    DelayedFadeTask(GameOverScreen owner, BasePanel target, boolean animate) {
        this.owner = owner;
        this.target = target;
        this.animate = animate;
    }

    @Override
    public void run() {
        target.fadeIn(0.25F, true);
        if (!animate) {
            owner.addAction(owner.fadeAction);
        }
    }
}
