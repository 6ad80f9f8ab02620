package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

class ScaledRegionDrawable extends TextureRegionDrawable {
    final GameHud screen;

    ScaledRegionDrawable(GameHud screen, TextureRegion region) {
        super(region);
        this.screen = screen;
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        // Passes super.draw a box 4/3 the size, centred on the same spot. For example, 180 x 180
        // becomes 240 x 240, shifted 30 left and 30 down.
        float multiplier = 240 / 180f;

        float nextWidth = width * multiplier;
        float nextHeight = height * multiplier;
        float offsetX = (nextWidth - width) * 0.5f;
        float offsetY = (nextHeight - height) * 0.5f;

        super.draw(batch, x - offsetX, y - offsetY, nextWidth, nextHeight);
    }
}
