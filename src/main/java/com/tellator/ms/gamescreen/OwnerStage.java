package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

class OwnerStage extends Stage {
    final TitleScreen owner;
    
    OwnerStage(TitleScreen host, Viewport viewport, Batch batch) {
        super(viewport, batch);
        this.owner = host;
    }
    
    /**
     * getViewport().apply() runs before the inherited draw(). Keep that order when changing either
     * call.
     */
    @Override
    public void draw() {
        getViewport().apply();
        super.draw();
    }
}
