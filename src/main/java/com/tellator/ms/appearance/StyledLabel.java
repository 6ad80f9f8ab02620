/*
 * Label whose color is recomputed on every act as a blend from white toward Colors.labelPulse,
 * weighted by ActorEffects.wave(6.6666665). Because it starts from white each time, any color set
 * elsewhere is overwritten on the next act.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.util.ActorEffects;

class StyledLabel extends Label {
    final BuffStorePage screen;
    final float baseScale;

    StyledLabel(BuffStorePage screen, CharSequence text, Label.LabelStyle style) {
        super(text, style);
        this.screen = screen;
        baseScale = 6.6666665F;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        getColor().set(Color.WHITE).lerp(Colors.labelPulse, ActorEffects.wave(6.6666665F));
    }
}
