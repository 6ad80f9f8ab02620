package com.tellator.ms.hud;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class BackKeyListener extends InputListener
{
    final SessionScreen game;

    BackKeyListener(SessionScreen game)
    {
        this.game = game;
    }

    @Override
    public boolean keyUp(InputEvent event, int keycode) {
        // escape or back key
        if (keycode == Keys.ESCAPE || keycode == Keys.BACK)
        {
            // The key is consumed only when showPauseMenu succeeds; otherwise the base handler
            // decides.
            if (game.showPauseMenu())
            {
                return true;
            }
        }
        return super.keyUp(event, keycode);
    }
}
