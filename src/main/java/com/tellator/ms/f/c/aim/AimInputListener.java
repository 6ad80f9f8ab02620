/*
 * Touch listener that starts shooting and aiming on touch down while the controller is enabled,
 * and ends the shot on touch up.
 */
package com.tellator.ms.f.c.aim;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class AimInputListener extends InputListener {
    final AimController aimController;

    AimInputListener(AimController aimController) {
        this.aimController = aimController;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if(aimController.enabled) {
            aimController.player.startShooting();
            if(!aimController.aiming)
                aimController.startAiming();
            // Returning true claims the touch, so the stage sends the matching touchUp to this
            // listener.
            return true;
        } else
            return false;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        aimController.player.endShot();
    }
}
