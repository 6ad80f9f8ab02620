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
    public void a(float delta) {
        super.a(delta);
        // The color is reset to Color.c every frame before the lerp, so the pulse blends from a
        // fixed base and does not compound.
        a(Color.c);
        E().lerp(Colors.LIGHT_GRAY,
            ActorEffects.pulse(6.6666665f));
    }
}
