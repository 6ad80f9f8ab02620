/*
 * Pulses an image's scale between 1.0 and 1.1, counted in frames rather than seconds: it pulses
 * for one cosine cycle, then rests at scale 1 for two.
 */
package com.tellator.ms.g.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class ArrowPulse extends Image {
    final WeaponSwitcher owner;

    private int  flipCount;
    private float lastPhase;

    ArrowPulse(WeaponSwitcher owner, TextureRegion texture) {
        super(texture);
        this.owner = owner;
    }
    @Override public void act(float delta) {
        super.act(delta);

        float scaleModifier = 0.f;

        float phase = MathUtils.cos(
            Gdx.graphics.getFrameId() * 0.25f);

        // Each downward zero crossing, about every 25 frames (2π / 0.25), moves flipCount through
        // 1, 2, 3 and back to 1; only 0 and 1 pulse.
        if (phase < 0.f && lastPhase >= 0.f)
            if (++flipCount >= 4) flipCount  = 1;
        lastPhase = phase;

        if (flipCount < 2) scaleModifier =
            Math.abs(phase);
        final float scale = 1.0f + 0.1f * scaleModifier;
        setScale(scale);
    }
}
