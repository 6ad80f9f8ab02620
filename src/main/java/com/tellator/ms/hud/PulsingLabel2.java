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
    public void a(float delta) {
        super.a(delta);

        // E().L is saved before the colour chain and written back after it, so that value survives
        // the pulse.
        float alpha = E().L;
        E().a(Colors.WHITE).a(Colors.CREAM, ActorEffects.wave(6.6666665f)).L = alpha;
    }
}
