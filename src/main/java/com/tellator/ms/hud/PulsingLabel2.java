package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.util.ActorEffects;

class PulsingLabel2 extends Label {
    final GameHud screen;

    PulsingLabel2(GameHud screen, CharSequence text, LabelStyle style) {
        super(text, style);
        this.screen = screen;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // getColor().a is saved before the colour chain and written back after it, so that value survives
        // the pulse.
        float alpha = getColor().a;
        getColor().set(Colors.WHITE).lerp(Colors.CREAM, ActorEffects.wave(6.6666665f)).a = alpha;
    }
}
