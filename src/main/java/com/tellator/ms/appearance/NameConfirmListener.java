/*
 * Dialog listener that, when the dialog is asked to close, stores the text of the stage's actor 4
 * text field under profile key "n", refreshes the editor's name label and returns true so it
 * closes.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.tellator.ms.dialog.DefaultDialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.profile.ProfileRev2;

class NameConfirmListener extends DefaultDialogListener {

    final AvatarEditorScreen owner;

    NameConfirmListener(AvatarEditorScreen owner) {
        this.owner = owner;
    }

    @Override
    public boolean canClose(MenuStage stage) {
        ProfileRev2.putString("n", ((TextField) stage.getActor(4)).getText());
        owner.updateNameLabel();

        return true;
    }

}
