package com.tellator.sandcat.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * {@link Stage} extension that ignores touch-down events whose pointer index is at or above
 * {@link SpriteBatchScreen#inputCutoffY}, unless that value is -1.
 */
class ScreenStage extends Stage {

    final SpriteBatchScreen owner;

    ScreenStage (SpriteBatchScreen parent, Viewport viewport, Batch batch) {
        super(viewport, batch);
        owner = parent;
    }

    @Override
    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
        return (owner.inputCutoffY != -1 && pointer >= owner.inputCutoffY) ? true : super
                .touchDown(screenX, screenY, pointer, button);
    }
}
