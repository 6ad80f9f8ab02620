/*
 * Hands every change event to updateSliderText on the MenuStage given at construction, whichever
 * actor fired it.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Refreshes the slider text whenever the slider changes.
 */
class ConfirmChangeListener extends ChangeListener {
    final MenuStage dialog;

    ConfirmChangeListener(MenuStage dlg) {
        this.dialog = dlg;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.dialog.updateSliderText();
    }
}
