/*
 * Maps a DirectionPad knob onto player movement. A knob pushed far enough from the centre starts
 * the player moving in GameHud.joystick's direction, and anything less stops the player.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.tellator.sandcat.common.Direction;

class AimReleaseListener extends ChangeListener {
    final GameHud screen;

    AimReleaseListener(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        DirectionPad pad = (DirectionPad) actor;
        final float MIN_MOVE_DISTANCE = 0.9f;
        float length = Vector2.dst(0, 0, pad.getKnobPercentX(), pad.getKnobPercentY());
        // For example, knob percentages (0.6, 0.7) give a length of about 0.92 and start movement,
        // while (0.6, 0.6) give about 0.85 and stop it.
        if (length >= MIN_MOVE_DISTANCE) {
            // The direction is set only when movement begins, so turning the knob while already
            // moving does not change it here.
            if (!screen.player.isMoving()) {
                Direction direction = screen.joystick.getDirection();
                if (screen.player.getDirection() != direction) {
                    screen.player.setDirection(direction);
                }
                screen.player.startMoving();
            }
        } else {
            screen.player.stopMoving();
        }
    }
}
