package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;

class GlContextInit implements Runnable
{
    final AssetLoadTask task;

    GlContextInit(AssetLoadTask task)
    {
        this.task = task;
    }

    /**
     * Runs on the GL thread; the second log line is written whether or not createRenderer threw.
     */
    @Override
    public void run()
    {
        try
        {
            task.game.createRenderer();
        } catch (Exception e) {
            Gdx.app.log("MortalShowdown", "Couldn't create in GL context", e);
        }
        Gdx.app.log("MortalShowdown", "Created in GL context");
    }
}
