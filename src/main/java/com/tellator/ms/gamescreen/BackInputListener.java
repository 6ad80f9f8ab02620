package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.tellator.sandcat.SandCatGame;

/**
 * Advances the title screen on touch for mobile and on Keys.ENTER for desktop.
 */
class BackInputListener extends InputListener {

    final TitleScreen owner;

    BackInputListener(TitleScreen host) {
        this.owner = host;
    }
    /**
     * Returning true is what makes scene2d deliver the matching touchUp.
     */
    @Override
    public boolean touchDown(InputEvent ev, float x, float y, int pointer, int button) {
        return true;
    }
    
    @Override
    public void touchUp(final InputEvent event, float x, float y, final int pointer, final int button) {
        if(SandCatGame.isMobile())
            owner.finishLoad();
        else
            super.touchUp(event, x, y, pointer, button);
    }
    
    /**
     * On desktop only Keys.ENTER advances. Every other key, and every key on mobile, goes to the
     * base handler.
     */
    @Override
    public boolean keyUp(InputEvent event, int keycode) {
        boolean result;
        if(!SandCatGame.isMobile() && keycode == Keys.ENTER) {
            owner.finishLoad();
            result = true;
        }
        else { 
            result = super.keyUp(event, keycode);
        }
        return result;
    }
}
