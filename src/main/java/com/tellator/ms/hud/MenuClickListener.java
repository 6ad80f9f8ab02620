/*
 * Click handler that dismisses the owning game-over screen; it does the same as PlayClickListener.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class MenuClickListener extends ClickListener {

    final GameOverScreen owner;

    MenuClickListener(GameOverScreen owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent et, float x, float y) {
        owner.dismiss();
    }
}
