/*
 * Click handler that dismisses the owning game-over screen; it does the same as MenuClickListener.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PlayClickListener extends ClickListener {

    final GameOverScreen owner;

    PlayClickListener(GameOverScreen owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent et, float x, float y) {
        owner.dismiss();
    }
}
