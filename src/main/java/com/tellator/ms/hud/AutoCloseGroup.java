package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Group;

class AutoCloseGroup extends Group {
    final GameHud screen;

    AutoCloseGroup(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        // goalShaker is updated only while e().b is 0. A true result hides the panel.
        if (e().b == 0 && screen.goalShaker.update(delta)) {
            screen.setVisibleAnimated(false);
        }
    }
}
