package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.common.Colors;

class BannerLabel extends IconButton {

    final GameOverScreen owner;

    BannerLabel(GameOverScreen owner, String text, TextureRegion region, int align) {
        super(text, region, align);
        this.owner = owner;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The label color is reset to Color.WHITE every frame and then pulsed toward WHITE_SMOKE, so
        // it never drifts.
        getLabel().getColor().set(Color.WHITE)
            .lerp(Colors.SILVER, ActorEffects.wave(6.6666665F));
    }
}
