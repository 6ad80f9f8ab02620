/*
 * Any touch-down on the overlay image hides the overlay of the field it was created for. Returning
 * true consumes the touch.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class OverlayDismissListener extends InputListener {
    final InputOverlayField overlay;

    OverlayDismissListener(InputOverlayField o) {
        this.overlay = o;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.overlay.hideOverlay();
        return true;
    }
}
