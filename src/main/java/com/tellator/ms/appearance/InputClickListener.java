/*
 * Click listener that opens the feedback dialog on the owning page's stage, passing that stage as
 * an input processor. The click position is ignored.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class InputClickListener extends ClickListener {
    final BuffStorePage screen;

    InputClickListener(BuffStorePage screen, int attachedMode) {
        super(attachedMode);
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        BuffStorePage.showFeedbackDialog((InputProcessor) screen.getStage());
    }
}
