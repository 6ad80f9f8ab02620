/*
 * Draws the meter canvas, then the meter's back region at 60% of the parent opacity, and passes
 * the batch to ComboMeter.drawEffects for the fill and flames. The coordinates 14, 8 are in
 * ComboMeter's local space, since that group draws with transform on.
 */
package com.tellator.ms.g.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class ComboGlow extends Image {
    final ComboMeter combo;

    ComboGlow (ComboMeter combo, TextureRegion texture) {
        super(texture);
        this.combo = combo;
    }
    @Override public void draw (
        Batch batch, float opacity) {
        super.draw(batch, opacity);

        final Color currentColor = getColor();
        batch.setColor(currentColor.r, currentColor.g, currentColor.b,
            1.0f * opacity * 0.6f);

        final TextureRegion region = combo.glowRegion;
        batch.draw(region, 14, 8);

        batch.setColor(currentColor.r, currentColor.g, currentColor.b,
            1.0f * opacity);
        combo.drawEffects(batch);
    }
}
