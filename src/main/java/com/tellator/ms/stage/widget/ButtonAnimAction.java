package com.tellator.ms.stage.widget;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

/**
 * Passes each step's getValue() value to the button, so the label and image follow the tween.
 */
class ButtonAnimAction extends FloatAction {
    final BaseButton button;
    ButtonAnimAction(BaseButton button, float from, float to) {
        super(from, to);
        this.button = button;
    }
    @Override
    protected void update(float x) {
        super.update(x);
        button.updateAnimation(getValue());
    }
}
