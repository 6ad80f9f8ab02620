/*
 * Tap navigation between the two menu pages. touchDown claims every press so that touchUp is
 * delivered here. touchUp goes back when the tap is on leftTouch and forward when it is on any
 * other actor.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class InputPressListener extends InputListener
{

    final MainMenuScreen screen;
    
    InputPressListener(MainMenuScreen menuscreen)
    {
        super();
        screen = menuscreen;
    }

    @Override
    public boolean touchDown(InputEvent inputevent, float x, float y, int pointer, int button)
    {
        return true;
    }

    @Override
    public void touchUp(InputEvent inputevent, float x, float y, int pointer, int button)
    {
        // A tap that would leave the range 0 to 1 does nothing, for example leftTouch on page 0 or
        // a forward tap on page 1.
        if (inputevent.getListenerActor() == screen.leftTouch)
        {
            if (screen.currentPage > 0)
            {
                screen.navigate(false);
                return;
            }
        } else
        if (screen.currentPage < 1)
        {
            screen.navigate(true);
            return;
        }
    }
}
