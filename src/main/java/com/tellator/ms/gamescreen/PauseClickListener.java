/*
 * Click listener that closes the MenuStage singleton on every click, whatever the position or
 * target actor.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tellator.ms.dialog.MenuStage;

class PauseClickListener
extends ClickListener
{
    final MainMenuScreen screen;
    
    PauseClickListener(MainMenuScreen screen)
    {
        super();
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, float x, float y)
    {
        MenuStage.getInstance().close();
    }
}
