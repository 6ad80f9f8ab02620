/*
 * Draws a row of texture regions and gives the second region a pulsing alpha with random jitter,
 * while the other regions use the batch's current color.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.RegionRowDrawable;

class PulseAnimation extends RegionRowDrawable {
    final BuffStorePage screen;

    PulseAnimation(BuffStorePage screen, TextureRegion... regions) {
        super(regions);
        this.screen = screen;
    }

    @Override
    protected void drawRegion(TextureRegion region, int index, Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        if (index == 1) {
            // A fresh random factor between 0.5 and 1 scales the wave on each draw. With a wave of
            // 0.8, for example, the alpha lands anywhere from 0.4 to 0.8.
            float pulse = ActorEffects.wave(25.0F) * MathUtils.random(0.5F, 1.0F);
            Geometry.tempColor.set(batch.getColor()).a = pulse;
            batch.setColor(Geometry.tempColor);
        }

        super.drawRegion(region, index, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }
}
