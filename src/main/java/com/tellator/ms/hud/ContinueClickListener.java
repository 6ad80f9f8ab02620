/*
 * Click handler for the button that ShowResultTask adds; a click calls proceed on that task's
 * game-over screen.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ContinueClickListener extends ClickListener {

    final ShowResultTask owner;

    ContinueClickListener(ShowResultTask owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent et, float x, float y) {
        owner.owner.proceed();
    }
}
