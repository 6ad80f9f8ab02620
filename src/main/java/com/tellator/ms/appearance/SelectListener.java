/*
 * Click listener shared by the slot buttons: it parses the clicked actor's name as an index into
 * ClothSlot.values() and opens the part dialog for that slot, so each button's name must be a
 * valid ordinal.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SelectListener extends ClickListener {

    final AvatarEditorScreen owner;

    SelectListener(AvatarEditorScreen owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ClothSlot target =
                ClothSlot.values()[
                        Integer.parseInt(event.getListenerActor().getName())];
        owner.showPartDialog(target);
    }

}
