/*
 * Float action that, on every update, pushes its current interpolated value into the screen's
 * counter for the screen's level.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

class ValueAction extends FloatAction {

    final GameOverScreen owner;

    ValueAction(GameOverScreen owner, float start, float end) {
        super(start, end);
        this.owner = owner;
    }

    @Override
    protected void update(float percent) {
        super.update(percent);
        owner.setCounterValue(owner.level, getValue());
    }
}
