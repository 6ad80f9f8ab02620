/*
 * Posts a ClearAssetsTask through Gdx.app.postRunnable, so the swipe hint cleanup runs on the
 * render thread in a later frame.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Gdx;

class RestoreTask implements Runnable
{
    final MainMenuScreen screen;
    
    RestoreTask(MainMenuScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        Gdx.app.postRunnable(new ClearAssetsTask(this));
    }
    
}
