package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer.Task;

class GameOverTask extends Task
{
    final SessionScreen game;

    GameOverTask(SessionScreen game)
    {
        this.game = game;
    }

    /**
     * Ends the session once no npc is left; end only runs on its first call, and finish then
     * shows the game-over screen.
     */
    @Override
    public void run() {
        game.quit();
    }
}
