package com.tellator.ms.g.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The glow region is drawn at 60% opacity, then the fore strip and the flames at full opacity on
 * top of it.
 */
class ComboGlow extends Image {
    final ComboMeter combo;

    ComboGlow (ComboMeter combo, TextureRegion texture) {
        super(texture);
        this.combo = combo;
    }
    @Override public void a (
        Batch batch, float opacity) {
        super.a(batch, opacity);

        final Color currentColor = E();
        batch.a(currentColor.I, currentColor.J, currentColor.K,
            1.0f * opacity * 0.6f);

        // Drawn before drawEffects so that the fill lies over it.
        final TextureRegion region = combo.glowRegion;
        batch.a(region, 14, 8);

        batch.a(currentColor.I, currentColor.J, currentColor.K,
            1.0f * opacity);
        combo.drawEffects(batch);
    }
}
