package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Group;

class AutoCloseGroup extends Group {
    final GameHud screen;

    AutoCloseGroup(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // goalShaker is updated only while getActions().size is 0. A true result hides the panel.
        if (getActions().size == 0 && screen.goalShaker.update(delta)) {
            screen.setVisibleAnimated(false);
        }
    }
}
