package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener for option dialog buttons. Closes the dialog and fires
 * the selected option index through the {@link OptionListener}.
 */
class OptionClickListener extends ClickListener {
    final MenuStage dialog;

    OptionClickListener(MenuStage dlg) {
        this.dialog = dlg;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The dialog closes before the listener runs, so a dialog the listener opens is not undone
        // by this close.
        this.dialog.close();

        if (this.dialog.overlayListener != null) {
            // The string from the clicked actor must parse as a decimal integer, or parseInt
            // throws NumberFormatException.
            this.dialog.overlayListener.onSelected(
                    this.dialog, Integer.parseInt(event.getListenerActor().getName()));
        }
    }
}
