package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.sandcat.SandCatGame;

class AutosaveTask extends Task
{
    final SessionScreen game;

    AutosaveTask(SessionScreen game)
    {
        this.game = game;
    }

    /**
     * Retries tryCreate while the app is resumed, and cancels itself once the session is
     * ready.
     */
    @Override
    public void run() {
        if (game.sessionReady)
        {
            cancel();
        }
        else if (SandCatGame.isResumed())
        {
            game.tryCreate();
        }
    }
}
