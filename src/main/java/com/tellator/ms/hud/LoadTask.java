package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer.Task;

class LoadTask extends Task
{
    final SessionScreen game;

    LoadTask(SessionScreen game)
    {
        this.game = game;
    }

    /**
     * Timer task that only forwards to startMusic.
     */
    @Override
    public void run() {
        game.startMusic();
    }
}
