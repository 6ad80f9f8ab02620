package com.tellator.ms.hud;

import com.tellator.sandcat.SandCatGame;

class SaveCloudsRunnable implements Runnable
{
    final SessionScreen game;

    SaveCloudsRunnable(SessionScreen game)
    {
        this.game = game;
    }

    /**
     * Posts "session_clouds" to the game's asset manager when run.
     */
    @Override
    public void run() {
        SandCatGame.getAssets().post("session_clouds");
    }
}
