package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ReleaseListener extends InputListener {
    final GameHud screen;

    ReleaseListener(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Every press is reported as handled. The release in touchUp pauses gameScreen wherever the
        // pointer is.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        screen.gameScreen.pause();
    }
}
