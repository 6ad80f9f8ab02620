/*
 * Click listener that forwards every click on its actor to the owning avatar editor screen, which
 * then opens the name dialog.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ButtonClickListener extends ClickListener {

    final AvatarEditorScreen owner;

    ButtonClickListener(AvatarEditorScreen owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float xS, float yS) {
        owner.showNameDialog();
    }

}
