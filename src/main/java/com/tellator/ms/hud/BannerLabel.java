package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.ms.core.widget.IconTextButton;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.common.Colors;

class BannerLabel extends IconTextButton {

    final GameOverScreen owner;

    BannerLabel(GameOverScreen owner, String text, TextureRegion region, int align) {
        super(text, region, align);
        this.owner = owner;
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        // The label color is reset to Color.c every frame and then pulsed toward WHITE_SMOKE, so
        // it never drifts.
        ap().E().a(Color.c)
            .lerp(Colors.WHITE_SMOKE, ActorEffects.pulse(6.6666665F));
    }
}
