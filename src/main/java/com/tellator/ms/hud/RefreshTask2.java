package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer.Task;

class RefreshTask2 extends Task
{
    final SessionScreen game;

    RefreshTask2(SessionScreen game)
    {
        this.game = game;
    }

    /**
     * Timer task that only forwards to activate on the session screen.
     */
    @Override
    public void run() {
        game.activate();
    }
}
