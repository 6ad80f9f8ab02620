/*
 * On touch devices without a hardware keyboard, InputOverlayField installs this listener. It runs
 * TextField's usual touch handling and opens the field's dimming overlay only when that handling
 * accepts the touch.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

class InputFieldClickListener extends TextField.TextFieldClickListener {
    final InputOverlayField field;

    InputFieldClickListener(InputOverlayField f) {
        // TextFieldClickListener is an inner class of TextField, so it must be bound to the field
        // instance with f.super().
        f.super();
        this.field = f;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (super.touchDown(event, x, y, pointer, button)) {
            this.field.showOverlay();
            return true;
        } else {
            return false;
        }
    }
}
