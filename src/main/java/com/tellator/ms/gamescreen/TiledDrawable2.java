package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tellator.sandcat.SandCatGame;

// Draws the region repeatedly across the screen width
class TiledDrawable2 extends TextureRegionDrawable {

    float rightEdge;
    final MainMenuScreen screen;

    TiledDrawable2(MainMenuScreen screen, TextureRegion textureregion) {
        super(textureregion);
        this.screen = screen;
        rightEdge = SandCatGame.getWidth() * 0.5F;
    }

    /**
     * Copies are drawn from x until the world width is reached, or until the advance is no longer
     * positive. Each copy advances by width minus
     * its index, so they overlap more each time: width 64 from 0 gives 0, 64, 127, 189.
     */
    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        int i = 0;
        for (float drawX = x; drawX < SandCatGame.getWidth(); i++) {
            // The origin passed is rightEdge minus this copy's x, so every copy's origin sits at
            // half the world width.
            super.draw(batch, drawX, y, rightEdge - drawX, originY, width, height, scaleX, scaleY, rotation);
            if (width - (float) i <= 0) break;
            drawX += width - (float) i;
        }
    }
}
