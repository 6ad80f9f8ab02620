/*
 * Timer task that, when it fires, stops the one sound handle it was built with through the game's
 * lifecycle object.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.audio.SoundHandle;

class DelayedCloseTask extends Task
{
    final SessionScreen game;
    final SoundHandle handle;

    DelayedCloseTask(SessionScreen game, SoundHandle handle)
    {
        this.game = game;
        this.handle = handle;
    }

    @Override
    public void run() {
        SandCatGame.lifecycle.stopSound(handle);
    }
}
