/*
 * Any touch down on its actor shows the panel with GameHud.setVisibleAnimated(true) and claims the
 * touch by returning true.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ShowPanelListener extends InputListener {
    final GameHud screen;

    ShowPanelListener(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        screen.setVisibleAnimated(true);

        return true;
    }
}
