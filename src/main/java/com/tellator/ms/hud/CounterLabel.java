package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.common.Colors;

class CounterLabel extends Label {

    final GameOverScreen owner;

    CounterLabel(GameOverScreen owner, CharSequence text, LabelStyle labelStyle) {
        super(text, labelStyle);
        this.owner = owner;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The color is reset to Color.WHITE every frame before the lerp, so the pulse blends from a
        // fixed base and does not compound.
        setColor(Color.WHITE);
        getColor().lerp(Colors.LIGHT_GRAY,
            ActorEffects.wave(6.6666665f));
    }
}
