/*
 * Draws a row of texture regions and makes the second region flicker over time, while the other
 * regions use the batch's current color.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.util.RegionRowDrawable;

class FlickerAnimation extends RegionRowDrawable {
    final BuffStorePage screen;

    FlickerAnimation(BuffStorePage screen, TextureRegion... regions) {
        super(regions);
        this.screen = screen;
    }

    @Override
    protected void drawRegion(TextureRegion region, int index, Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        if (index == 1) {
            // cos(t*5)*3 clamped to 0..1 keeps the region fully opaque whenever the cosine is at
            // least 1/3, and hidden for the negative half of each cycle. For example, a cosine of
            // 0.2 gives alpha 0.6.
            float alpha = MathUtils.clamp(MathUtils.cos(SandCatGame.getElapsedTime() * 5f) * 3f, 0f, 1f);
            Geometry.tempColor.set(batch.getColor()).a = alpha;
            batch.setColor(Geometry.tempColor);
        }

        super.drawRegion(region, index, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }
}
