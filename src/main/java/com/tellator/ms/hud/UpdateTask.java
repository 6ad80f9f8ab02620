package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer.Task;

class UpdateTask extends Task
{
    final SessionScreen game;

    UpdateTask(SessionScreen game)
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
