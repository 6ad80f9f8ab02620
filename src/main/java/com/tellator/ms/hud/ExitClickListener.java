/*
 * Quits the current session through GameGlobals.session on touch down. Any exception from quit is
 * swallowed, and returning false leaves the touch unhandled.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.tellator.ms.splash.GameGlobals;

class ExitClickListener extends InputListener {
    final GameHud screen;

    ExitClickListener(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        try {
            GameGlobals.session.quit();
        } catch (Exception ex) {
            // no action
        }
        return false;
    }
}
