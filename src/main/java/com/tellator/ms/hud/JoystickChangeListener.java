/*
 * Turns knob movement into shooting. Past a small deadzone the player starts shooting if not
 * already, and a knob back near the centre ends the shot.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class JoystickChangeListener extends ChangeListener {
    final GameHud screen;

    JoystickChangeListener(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        DirectionPad pad = (DirectionPad) actor;
        final float DEADZONE = 0.05f;
        float length = Vector2.dst(0, 0, pad.getKnobPercentX(), pad.getKnobPercentY());
        // For example, knob percentages (0.03, 0.03) give a length of about 0.042, under 0.05, so
        // the shot ends.
        if (length >= DEADZONE) {
            if (!screen.player.isShooting()) {
                screen.player.startShooting();
            }
        } else {
            screen.player.endShot();
        }
    }
}
