/*
 * Texture region drawable that fades with its owning page. Both draw overloads set the batch color
 * before handing off to the standard drawing.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tellator.sandcat.common.Geometry;

/**
 * A drawable that draws its region with the screen's current alpha.
 */
class TintedDrawable2 extends TextureRegionDrawable {
    final BuffStorePage screen;

    TintedDrawable2(BuffStorePage screen, TextureRegion region) {
        super(region);
        this.screen = screen;
    }

    private void applyTint(Batch batch) {
        float alpha = screen.getColor().a;
        // White multiplied by (1, 1, 1, a) keeps RGB at 1 and takes only the page's alpha, so a
        // page at alpha 0.4 draws the region untinted at 40% opacity. The batch color stays set
        // after drawing.
        batch.setColor(Geometry.tempColor.set(Color.WHITE).mul(1f, 1f, 1f, alpha));
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        applyTint(batch);
        super.draw(batch, x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY,
            float width, float height, float scaleX, float scaleY, float rotation) {
        applyTint(batch);
        super.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }
}
