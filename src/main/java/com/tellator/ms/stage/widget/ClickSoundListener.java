/*
 * Plays the shared BaseButton.clickSound at clickVolume on each click of the given mouse button,
 * whatever a button's clickSoundEnabled flag says.
 */
package com.tellator.ms.stage.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tellator.sandcat.SandCatGame;

final class ClickSoundListener extends ClickListener {
    ClickSoundListener(int button) {
        super(button);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (BaseButton.clickSound != null) {
            SandCatGame.lifecycle.playSound(BaseButton.clickSound, BaseButton.clickVolume);
        }
    }
}
