package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Handles text input — Enter key triggers the primary button action.
 */
class InputTextListener implements TextField.TextFieldListener {
    final MenuStage dialog;

    InputTextListener(MenuStage dlg) {
        this.dialog = dlg;
    }

    @Override
    public void keyTyped(TextField field, char c) {
        // A minLength of zero or less skips the length check. The check also needs the buttons to
        // be visible.
        if (this.dialog.minLength > 0 && this.dialog.buttonsVisible) {
            this.dialog.primaryButton.setDisabled(field.getText().length() < this.dialog.minLength);
        }

        // Character 13 is carriage return. It accepts directly when the buttons are hidden or
        // primaryButton.isDisabled() is false.
        if (c == 13 && (!this.dialog.buttonsVisible || !this.dialog.primaryButton.isDisabled())) {
            this.dialog.handleBackPrimary();
        }
    }
}
