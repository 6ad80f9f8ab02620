/*
 * Turns a press into a shot. touchDown starts shooting on the shared GameHud.player and claims the
 * touch, so the matching touchUp comes here and ends the shot.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ActionButtonListener extends InputListener {
    final GameHud screen;

    ActionButtonListener(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // With no player the press is left unhandled, so this listener gets no touchUp for that
        // touch.
        if (screen.player == null) {
            return false;
        }

        // Shooting starts here and is ended by endShot in touchUp.
        screen.player.startShooting();
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        screen.player.endShot();
    }
}
