package com.tellator.ms.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Moves itself to Gdx.input.getX() and getY() on every update, after the superclass update.
 */
class CursorImage extends Image {
    final BattleStage owner;

    CursorImage(BattleStage parent, TextureRegion region) {
        super(region);
        this.owner = parent;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        setPosition(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());
    }
}
