/*
 * A click on the dialog's current primaryButton goes to handleBackPrimary, and a click on any
 * other actor carrying this listener goes to handleBackSecondary. The check compares identity with
 * primaryButton at click time, so swapping that field changes the routing.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Routes result dialog button clicks to primary or secondary navigation.
 */
class ResultClickListener extends ClickListener {
    final MenuStage dialog;

    ResultClickListener(MenuStage dlg) {
        this.dialog = dlg;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (event.getListenerActor() == this.dialog.primaryButton) {
            this.dialog.handleBackPrimary();
        } else {
            this.dialog.handleBackSecondary();
        }
    }
}
