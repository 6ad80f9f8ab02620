/*
 * Timer task that calls refresh on the owning game-over screen when it fires.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer.Task;

class RefreshTask extends Task {

    final GameOverScreen owner;

    RefreshTask(GameOverScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
    }
}
