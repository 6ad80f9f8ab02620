package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.RegionRowDrawable;

/**
 * The store cell's icon: the layers of the store frames, where every layer after the first pulses.
 */
class AnimatedRegionDrawable extends RegionRowDrawable {
    final MainMenuScreen screen;

    AnimatedRegionDrawable(MainMenuScreen screen, TextureRegion... regions) {
        super(regions);
        this.screen = screen;
    }

    @Override
    protected void drawRegion(TextureRegion region, int index, Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        // The batch alpha is restored after a pulsing layer.
        float alpha = batch.getColor().a;
        if (index > 0) {
            Geometry.tempColor.set(batch.getColor()).a = alpha * ActorEffects.wave(2.0F);
            batch.setColor(Geometry.tempColor);
        }
        super.drawRegion(region, index, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
        if (index > 0) {
            Geometry.tempColor.a = alpha;
            batch.setColor(Geometry.tempColor);
        }
    }
}
